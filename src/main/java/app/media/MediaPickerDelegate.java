/*
 * Runs a camera capture for Dart, from starting it to replying. takePhoto and takeVideo go through
 * startCapture, which claims the single pendingRequest slot under pendingLock, creates the target
 * file, records its file: URI in memory and in ImagePickerCache, and starts the camera activity.
 * onActivityResult maps the request code to a mode, deletes the file of any unsuccessful capture
 * and hands the rest to a DelayedAction on a single background thread. handleResult, abort and
 * fail answer the request with a Result holding either the path list or a Failure.
 * takePendingRequest clears the slot, the URI and its saved copy together, so the next capture can
 * start.
 */
package app.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import W1.Function1;
import request.PendingRequest;

/**
 * Takes a photo or a video with the device's camera app for Dart. One capture runs at a time; its
 * file is made in the cache dir under "camera/" and handed to the camera through the app's file
 * provider.
 */
public final class MediaPickerDelegate {
    // Below MainActivity.INITIAL_REQUEST_CODE, and apart from the sign-in code 7031.
    private static final int TAKE_PHOTO = 2401;
    private static final int TAKE_VIDEO = 2402;

    /**
     * Provides the cache dir, the package name used for the file provider authority, and the
     * activity that starts the camera.
     */
    private final Activity activity;
    public final ImagePickerCache cache;
    public final FileUriResolver fileUriResolver;
    public final ImageResizer resizer = new ImageResizer();
    /**
     * Guards the pendingRequest slot so that only one capture can claim it; takePendingRequest
     * clears the URI and its saved copy under the same lock.
     */
    public final Object pendingLock = new Object();
    /** Finishes captures off the main thread. */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * The request awaiting its capture result, or null when no capture is running; the code here
     * sets and clears it only under pendingLock.
     */
    public PendingRequest pendingRequest;
    /** The file: URI of the pending capture's file. */
    public volatile Uri pendingCameraUri;

    public MediaPickerDelegate(Activity activity) {
        this.activity = activity;
        this.cache = new ImagePickerCache(activity);
        this.fileUriResolver = new FileUriResolver(activity);
    }

    /**
     * message is [Double maxWidth or null, Double maxHeight or null, Long quality].
     */
    public void takePhoto(List message, Function1 reply) {
        ImageOptions options = new ImageOptions(
                toDouble(message.get(0)), toDouble(message.get(1)), ((Number) message.get(2)).longValue());
        startCapture(new PendingRequest(options, reply), MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", TAKE_PHOTO);
    }

    public void takeVideo(Function1 reply) {
        // A video has no ImageOptions, so the request's options are null.
        startCapture(new PendingRequest(null, reply), MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", TAKE_VIDEO);
    }

    /**
     * Returns false for a request code that is not the picker's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Mode 0 marks a photo and 1 a video, the same numbers ScanTask uses for resizing a photo
        // and for passing a path through.
        int mode;
        if (requestCode == TAKE_PHOTO) {
            mode = 0;
        } else if (requestCode == TAKE_VIDEO) {
            mode = 1;
        } else {
            // Lets the caller offer the result to other handlers.
            return false;
        }
        // A cancelled capture leaves an empty file behind.
        Uri uri = pendingCameraUri;
        // The volatile URI is read once, so the null check and the delete use the same value; any
        // result other than RESULT_OK removes the capture file.
        if (resultCode != Activity.RESULT_OK && uri != null) {
            new File(uri.getPath()).delete();
        }
        // Every result for these request codes, cancelled or not, goes to DelayedAction with its
        // resultCode and mode on the single-thread executor, so results are finished one after
        // another off the calling thread.
        executor.execute(new DelayedAction(this, resultCode, mode));
        return true;
    }

    /**
     * Answers the pending request with [path], or [] for null, and clears it.
     */
    public void handleResult(String path) {
        // The request is taken and cleared first, so a second call for the same capture finds null
        // and replies nothing.
        PendingRequest request = takePendingRequest();
        if (request != null) {
            List list = new ArrayList(1);
            // The list is sized for one element and either holds the path or stays empty.
            if (path != null) {
                list.add(path);
            }
            // On success the Result's value is the list, whereas fail puts a Failure there;
            // Result.exceptionOrNull tells the two apart.
            request.reply.invoke(new M1.Result(list));
        }
    }

    /**
     * Clears the pending request and its capture URI, and returns the request.
     */
    private PendingRequest takePendingRequest() {
        // Clearing the request, the in-memory URI and the saved URI in one locked block means
        // startCapture, which claims the slot under the same lock, never sees the slot free while
        // the old URI is still recorded.
        synchronized (pendingLock) {
            PendingRequest request = pendingRequest;
            pendingRequest = null;
            pendingCameraUri = null;
            cache.clearPendingCameraUri();
            return request;
        }
    }

    private void startCapture(PendingRequest request, String action, String suffix, int requestCode) {
        // The slot is claimed only when it is free; nulling the local marks that claim, so a
        // request still non-null after the block is the one that was turned away.
        synchronized (pendingLock) {
            if (pendingRequest == null) {
                pendingRequest = request;
                request = null;
            }
        }
        if (request != null) {
            // The rejected request is answered at once, outside the lock, and the running capture
            // is left untouched.
            fail(request, new ChannelError("already_active", "A camera capture is already running"));
            return;
        }

        File file = null;
        try {
            // The camera folder under the cache dir is made if it is absent; if that fails,
            // createTempFile throws IOException and the request fails below.
            File dir = new File(activity.getCacheDir(), "camera");
            dir.mkdirs();
            // createTempFile puts a unique number between "capture" and the suffix, so every
            // capture gets a new file, such as capture123.jpg.
            file = File.createTempFile("capture", suffix, dir);
            // The camera app receives a content URI from the app's file provider, whose authority
            // is the package name plus ".fileprovider"; the app itself keeps the plain file: URI.
            Uri contentUri = fileUriResolver.getContentUri(file, activity.getPackageName() + ".fileprovider");
            // The URI is stored in memory and in preferences before the camera starts, so it is
            // already in place when the result comes back.
            pendingCameraUri = Uri.fromFile(file);
            cache.savePendingCameraUri(pendingCameraUri);

            Intent intent = new Intent(action);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            // These flags give the camera app permission to write the capture into the content
            // URI, and to read it.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No activity handles the capture action, so the empty file is removed and Dart gets
            // the no_camera error.
            abort(file, new ChannelError("no_camera", "No camera app can take the capture"));
        } catch (IOException | IllegalArgumentException e) {
            // File or URI failures reach Dart as the exception itself; file is still null if
            // createTempFile failed, and abort then skips the delete.
            abort(file, e);
        }
    }

    /**
     * Undoes a start that had claimed the slot: deletes the capture file if one was made, then
     * clears the slot, the URI and the saved URI, and fails the request that was held.
     */
    private void abort(File file, Throwable error) {
        if (file != null) {
            file.delete();
        }
        PendingRequest request = takePendingRequest();
        // The request is null if handleResult has already taken it, and then nothing is answered.
        if (request != null) {
            fail(request, error);
        }
    }

    private static void fail(PendingRequest request, Throwable error) {
        // Wraps the error in a Failure inside a Result, the shape that Result.exceptionOrNull
        // reads back.
        request.reply.invoke(new M1.Result(new M1.Failure(error)));
    }

    private static Double toDouble(Object value) {
        // Null stays null, meaning no limit on that side; any Number becomes a Double, so a Long
        // 800 becomes 800.0.
        return value == null ? null : ((Number) value).doubleValue();
    }
}
