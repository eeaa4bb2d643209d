/*
 * Receives the media scanner's completion for one scanned file and reports a final path to the
 * MediaPickerDelegate. Kind 0 resizes the image with the pending request's ImageOptions when there
 * are any; every other kind reports the scanned path as it is.
 */
package app.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

import request.PendingRequest;

public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final ScanTask task;

    public ScanCompletionListener(ScanTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        int type = this.task.kind;
        MediaPickerDelegate picker = this.task.delegate;

        switch (type) {
            case 0:
                ImageOptions info;
                // Reading pendingRequest under pendingLock keeps it consistent with other code
                // that takes the same lock.
                synchronized (picker.pendingLock) {
                    PendingRequest pending = picker.pendingRequest;
                    info = (pending != null) ? (ImageOptions) pending.options : null;
                }
                if (info != null) {
                    String scaledPath = picker.resizer.resize(path, info.maxWidth, info.maxHeight, (int) info.quality);
                    // The original file is deleted only when resize returns a different non-null
                    // path. A null from resize keeps the original but reports null.
                    if (scaledPath != null && !scaledPath.equals(path)) {
                        new File(path).delete();
                    }
                    picker.handleResult(scaledPath);
                } else {
                    picker.handleResult(path);
                }
                break;
            default:
                picker.handleResult(path);
        }
    }
}
