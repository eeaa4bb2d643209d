package app.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Arrays;

import bridge.ChannelBridge;
import channel.MethodChannelWrapper;

/**
 * Modes 0 and 1 finish a camera capture for the picker. Any other mode reports a system UI change
 * over the platform channel.
 */
public final class DelayedAction implements Runnable {
    public final Object target;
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
                // -1 equals Activity.RESULT_OK. Any other result code reports a null result
                // without scanning.
                if (flags == -1) {
                    Uri uri = picker.pendingCameraUri;
                    // When the in-memory uri is null, the uri saved in shared preferences is read
                    // back. A missing entry parses the empty default.
                    if (uri == null) {
                // reload from shared preference
                String value = picker.cache.context
                    .getSharedPreferences("flutter_image_picker_shared_preference", 0)
                    .getString("flutter_image_picker_pending_image_uri", "");

                uri = Uri.parse(value);
                    }
                    // ScanTask kind 0 makes the scan listener resize using the pending image
                    // options.
                    ScanTask listener = new ScanTask(picker, 0);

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

// Same as mode 0 except for ScanTask kind 1. Its completion reports the scanned path without
// resizing.
case 1:
                MediaPickerDelegate pickerObj = (MediaPickerDelegate) this.target;
                if (flags == -1) {
Uri uri = pickerObj.pendingCameraUri;

if (uri == null) {
    uri = Uri.parse(
        pickerObj.cache.context
            .getSharedPreferences("flutter_image_picker_shared_preference", 0)
            .getString("flutter_image_picker_pending_image_uri", "")
    );
}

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
                io.flutter.plugin.platform.c_2 platformPlugin = (io.flutter.plugin.platform.c_2) this.target;
                ChannelBridge systemChrome = (ChannelBridge) platformPlugin.b.h;

                // Only the bit with value 4 is tested. Clear sends TRUE, set sends FALSE.
                if ((flags & 4) == 0) {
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
