package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.View;

import app.media.DelayedAction;

/**
 * The platform plugin of an activity: tells Dart when the system UI shows or hides.
 */
public final class c_2 implements View.OnSystemUiVisibilityChangeListener {
    public final Activity a;
    public final PlatformChannel b;

    public c_2(Activity activity, PlatformChannel platformChannel) {
        this.a = activity;
        this.b = platformChannel;
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Posted, so that Dart hears of the change after the layout that it causes.
        a.getWindow().getDecorView().post(new DelayedAction(this, visibility, 2));
    }
}
