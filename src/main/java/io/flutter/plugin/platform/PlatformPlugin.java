/*
 * Listens for system UI visibility changes on the activity's decor view. Each change, with its new
 * flags, is posted to that view as a DelayedAction.
 */
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.View;

import app.media.DelayedAction;

/**
 * The platform plugin of an activity: tells Dart when the system UI shows or hides.
 */
public final class PlatformPlugin implements View.OnSystemUiVisibilityChangeListener {
    public final Activity activity;
    public final PlatformChannel platformChannel;

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
        this.platformChannel = platformChannel;
        // A View holds only one such listener, so registering here replaces any listener already
        // set on the decor view.
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Posted, so that Dart hears of the change after the layout that it causes.
        activity.getWindow().getDecorView().post(new DelayedAction(this, visibility, 2));
    }
}
