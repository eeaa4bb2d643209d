/*
 * Drives MainActivity's photo and video channels while playing the camera. A test sends a request,
 * reads the capture intent the activity started, writes a file through the provider URI it
 * carries, and reports the result with onActivityResult. Replies arrive on another thread, so
 * awaitReply polls an AtomicReference. A success answers a list holding a list of paths, and a
 * cancel answers a list holding an empty list. MediaScannerStandIn is installed as a Robolectric
 * shadow.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import com.falbegir.falbegir.MainActivity;
import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import standin.MediaScannerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScannerStandIn.class)
public class CameraPickerTest {
    private static final String AUTHORITY = "com.falbegir.falbegir.fileprovider";
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void photoIsScaledToFitTheBounds() throws Exception {
        // A bound of 50.0 with the second value null turns a 200x100 capture into 50x25, keeping
        // the 2:1 ratio.
        AtomicReference<Object> reply = send(MainActivity.PHOTO_CHANNEL, Arrays.asList(50.0, null, 100L));
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(AUTHORITY, output.getAuthority());
        // takePicture writes the camera's output before the result arrives.
        File original = takePicture(output, 200, 100);

        activity.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        String path = (String) ((List) awaitReply(reply).get(0)).get(0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals("50x25", bounds.outWidth + "x" + bounds.outHeight);
        // A scaled photo is a new file, and the capture it came from is removed.
        assertFalse(original.exists());
    }

    @Test
    public void photoWithNoBoundsAndFullQualityIsTheOriginal() throws Exception {
        AtomicReference<Object> reply = send(MainActivity.PHOTO_CHANNEL, Arrays.asList(null, null, 100L));
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        File original = takePicture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 200, 100);

        activity.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        assertEquals(Arrays.asList(Arrays.asList(original.getPath())), awaitReply(reply));
        // With no bounds and quality 100, the capture itself is answered and kept.
        assertTrue(original.exists());
    }

    @Test
    public void videoAnswersItsPath() throws Exception {
        AtomicReference<Object> reply = send(MainActivity.VIDEO_CHANNEL, null);
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        File video = fileBehind((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        activity.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        assertEquals(Arrays.asList(Arrays.asList(video.getPath())), awaitReply(reply));
        // The video reply is the path of the file behind the output URI, and its name ends in
        // .mp4.
        assertTrue(video.getName().endsWith(".mp4"));
    }

    @Test
    public void fileUriResolverMapsFilesUnderTheCameraRoot() {
        File file = new File(activity.getCacheDir(), "camera/trip/a b.jpg");
        // The relative path under the cache directory becomes the URI path, with "camera" as the
        // first segment and the space encoded as %20.
        assertEquals(Uri.parse("content://" + AUTHORITY + "/camera/trip/a%20b.jpg"),
                activity.picker.fileUriResolver.getContentUri(file, AUTHORITY));
    }

    @Test
    public void errorPaths() throws Exception {
        // A second capture while one waits for the camera.
        AtomicReference<Object> first = send(MainActivity.PHOTO_CHANNEL, Arrays.asList(null, null, 80L));
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        AtomicReference<Object> second = send(MainActivity.VIDEO_CHANNEL, Collections.emptyList());
        List error = awaitReply(second);
        // The refusal is a list of code, message and null; the message is only checked for being
        // non-null, and the first capture stays pending.
        assertEquals(Arrays.asList("already_active", error.get(1), null), error);
        assertNotNull(error.get(1));

        // A cancelled capture answers no path.
        activity.onActivityResult(camera.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(Collections.emptyList()), awaitReply(first));

        // Files outside every root have no content URI, and the provider opens none.
        assertThrows(IllegalArgumentException.class, () ->
                activity.picker.fileUriResolver.getContentUri(new File(activity.getFilesDir(), "a.jpg"), AUTHORITY));
        // The encoded ../../ resolves above the camera root, so opening it must fail with
        // SecurityException.
        assertThrows(SecurityException.class, () -> activity.getContentResolver()
                .openOutputStream(Uri.parse("content://" + AUTHORITY + "/camera/..%2F..%2Fa.jpg")));
    }

    private AtomicReference<Object> send(String channel, Object message) {
        AtomicReference<Object> reply = new AtomicReference<>();
        // The callback stores the answer for awaitReply and returns null.
        activity.messenger.send(channel, message, answer -> {
            reply.set(answer);
            return null;
        });
        return reply;
    }

    /** Replies come on the picker's worker thread. */
    private static List awaitReply(AtomicReference<Object> reply) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in all, and each round also idles the main
        // looper.
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply", reply.get());
        return (List) reply.get();
    }

    /**
     * Plays the camera: writes a JPEG through the provider, and returns the file behind it.
     */
    private File takePicture(Uri output, int width, int height) throws Exception {
        // The stream comes from the content resolver, so the write goes through the provider
        // registered for the authority, just as the camera's would.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return fileBehind(output);
    }

    private File fileBehind(Uri output) {
        // Assumes the file sits directly under the cache directory's camera folder and is named by
        // the URI's last segment.
        File file = new File(activity.getCacheDir(), "camera/" + output.getLastPathSegment());
        assertTrue(file.exists());
        return file;
    }
}
