/*
 * Runnable whose mode chooses one of three jobs on target. Modes 0 and 1 finish a camera capture
 * for a MediaPickerDelegate. On RESULT_OK they find the captured file's Uri, have the media
 * scanner scan its path, and pass the scanned path to a ScanTask of the same kind. Any other mode
 * tells Flutter's SystemChrome channel whether the fullscreen system UI flag is clear.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;

import java.util.Arrays;

import bridge.ChannelBridge;
import channel.MethodChannelWrapper;
import io.flutter.plugin.platform.PlatformPlugin;

public final class DelayedAction implements Runnable {
    public final Object target;
    /**
     * Holds an Activity result code in modes 0 and 1, and system UI visibility bits otherwise.
     */
    public final int flags;
    public final int mode;

    public DelayedAction(Object target, int flags, int mode) {
        this.mode = mode;
        this.target = target;
        this.flags = flags;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                MediaPickerDelegate picker = (MediaPickerDelegate) target;
                // Any result code but RESULT_OK reports a null result without scanning.
                if (flags == Activity.RESULT_OK) {
                    Uri uri = picker.pendingCameraUri;
                    // When the delegate holds no Uri, the pending Uri saved in shared preferences
                    // is used instead. A missing entry falls back to parsing an empty string.
                    if (uri == null) {
                        // reload from shared preference
                        String value = picker.cache.context
                            .getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE)
                            .getString("flutter_image_picker_pending_image_uri", "");

                        uri = Uri.parse(value);
                    }
                    // Kind 0 makes ScanCompletionListener resize the image to the pending
                    // ImageOptions before reporting it.
                    ScanTask listener = new ScanTask(picker, 0);

                    // scanFile reports back through the listener asynchronously, so handleResult
                    // runs later, not within run().
                    MediaScannerConnection.scanFile(
                        picker.fileUriResolver.activity,
                        new String[]{uri != null ? uri.getPath() : ""},
                        null,
                        new ScanCompletionListener(listener)
                    );
                } else {
                    picker.handleResult(null);
                }
                break;

            case 1:
                MediaPickerDelegate pickerObj = (MediaPickerDelegate) this.target;
                if (flags == Activity.RESULT_OK) {
                    Uri uri = pickerObj.pendingCameraUri;

                    if (uri == null) {
                        uri = Uri.parse(
                            pickerObj.cache.context
                                .getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE)
                                .getString("flutter_image_picker_pending_image_uri", "")
                        );
                    }

                    // Kind 1 falls to the listener's default branch, which reports the scanned
                    // path unchanged.
                    ScanTask listener = new ScanTask(pickerObj, 1);

                    MediaScannerConnection.scanFile(
                        pickerObj.fileUriResolver.activity,
                        new String[]{uri != null ? uri.getPath() : ""},
                        null,
                        new ScanCompletionListener(listener)
                    );
                } else {
                    pickerObj.handleResult(null);
                }
                break;
            default:
                PlatformPlugin platformPlugin = (PlatformPlugin) this.target;
                ChannelBridge systemChrome = platformPlugin.platformChannel.bridge;

                // Only SYSTEM_UI_FLAG_FULLSCREEN is tested. Clear sends TRUE, set sends FALSE.
                if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    MethodChannelWrapper channelWrapper = (MethodChannelWrapper) systemChrome.channel;
                    channelWrapper.invoke(
                        "SystemChrome.systemUIChange",
                        Arrays.asList(Boolean.TRUE),
                        null
                    );
                } else {
                    MethodChannelWrapper channelWrapper = (MethodChannelWrapper) systemChrome.channel;
                    channelWrapper.invoke(
                        "SystemChrome.systemUIChange",
                        Arrays.asList(Boolean.FALSE),
                        null
                    );
                }
                break;
        }
    }
}
