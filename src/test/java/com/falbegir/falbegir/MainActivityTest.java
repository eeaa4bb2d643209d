package com.falbegir.falbegir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import A.MethodCall;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.Reply;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A field initializer, so JUnit builds a new activity, with new channel handlers, for every
     * test method.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void startRegistersChannelsAndUnknownMethodsAreNotImplemented() {
        for (String channel : new String[]{MainActivity.ACCOUNT_CHANNEL, MainActivity.BILLING_CHANNEL}) {
            // A null method name is sent too, so the handlers must answer notImplemented rather
            // than fail on it.
            for (String method : new String[]{"noSuchMethod", null}) {
                Reply reply = new Reply();
                activity.messenger.invokeMethod(channel, method, null, reply);
                assertTrue(channel + " " + method, reply.notImplemented);
            }
        }
        // isRegistered accepts either a method handler or a message handler, so these checks pass
        // whichever kind each channel uses.
        assertTrue(activity.messenger.isRegistered(MainActivity.ACCOUNT_CHANNEL));
        assertTrue(activity.messenger.isRegistered(MainActivity.BILLING_CHANNEL));
        assertTrue(activity.messenger.isRegistered(MainActivity.PHOTO_CHANNEL));
        assertTrue(activity.messenger.isRegistered(MainActivity.VIDEO_CHANNEL));
    }

    @Test
    public void systemUiVisibilityChangeIsSentToDart() {
        List<MethodCall> sent = new ArrayList<>();
        activity.messenger.setDartListener(MainActivity.PLATFORM_CHANNEL, (call, result) -> sent.add(call));
        View decorView = activity.getWindow().getDecorView();
        // Flags of 0 must be sent as [true], and the fullscreen flag as [false].
        decorView.dispatchSystemUiVisibilityChanged(0);
        decorView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Idles so that calls the activity posts to the main thread reach the listener before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, sent.size());
        assertEquals("SystemChrome.systemUIChange", sent.get(0).method);
        assertEquals(Arrays.asList(true), sent.get(0).arguments);
        assertEquals(Arrays.asList(false), sent.get(1).arguments);
    }
}
