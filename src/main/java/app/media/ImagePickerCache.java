/*
 * Stores a single URI string under a fixed key in a private preferences file. MediaPickerDelegate
 * saves it when a capture starts, and takePendingRequest removes it when the capture is answered
 * or aborted.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Keeps the pending capture's file URI in shared preferences, so that a capture can still be
 * finished when the in-memory URI is gone. DelayedAction reads it back.
 */
public final class ImagePickerCache {
    /**
     * The file and key names are fixed, so the saved URI can be found under them again after the
     * app's process has been restarted.
     */
    private static final String PREFERENCES = "flutter_image_picker_shared_preference";
    private static final String PENDING_IMAGE_URI = "flutter_image_picker_pending_image_uri";

    public final Context context;

    public ImagePickerCache(Context context) {
        this.context = context;
    }

    public void savePendingCameraUri(Uri uri) {
        // apply writes in the background and reports no failure; the value stored is the URI's
        // toString, such as a file: URI.
        preferences().edit().putString(PENDING_IMAGE_URI, uri.toString()).apply();
    }

    public void clearPendingCameraUri() {
        // Removing a key that is not there does nothing, so clearing when no capture is saved is
        // allowed.
        preferences().edit().remove(PENDING_IMAGE_URI).apply();
    }

    private SharedPreferences preferences() {
        // MODE_PRIVATE limits the preferences file to this app.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
