/*
 * Binds a Handler to the main looper, so work posted to it runs on the main thread whichever
 * thread posts it.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper; results are posted to it.
 */
public final class MainHandler extends Handler {
    public MainHandler() {
        super(Looper.getMainLooper());
    }
}
