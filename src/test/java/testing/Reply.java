/*
 * A test passes this object as the reply to a channel call and then polls it. Each callback sets
 * its own field before it sets answered, and both fields are volatile, so a thread that sees
 * answered set also sees the value.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import O0.PaymentCallback;
import android.os.Looper;

/**
 * Records Dart's side of one method call: the answer, or the error, or notImplemented.
 */
public final class Reply implements PaymentCallback {
    public volatile boolean answered;
    public volatile Object value;
    public volatile String code;
    public volatile boolean notImplemented;

    @Override
    public void success(Object result) {
        value = result;
        answered = true;
    }

    @Override
    public void error(String code, String message, Object details) {
        // Only the code is kept; the message and details are dropped.
        this.code = code;
        answered = true;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        answered = true;
    }

    /**
     * Runs the main looper until the call is answered, for at most five seconds.
     */
    public Reply await() throws InterruptedException {
        for (int i = 0; i < 500 && !answered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the loop, so work posted by the answering callback runs even when
        // the answer came at once.
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }
}
