/*
 * Produces a smaller JPEG copy of a photo file. resize first reads only the image bounds and works
 * out one scale factor from the optional width and height bounds. It skips decoding when the size
 * would not change and quality is 100; otherwise it decodes the full bitmap, scales it, writes it
 * beside the original and frees both bitmaps.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales a photo down to fit the requested bounds and recompresses it as JPEG.
 */
public final class ImageResizer {

    /**
     * Returns the path of a scaled copy written beside the original as "scaled_" + name, the
     * same path when nothing is to change, or null when the file is no image or the copy cannot
     * be written.
     */
    public String resize(String path, Double maxWidth, Double maxHeight, int quality) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the header is read and no bitmap is allocated; for an
        // unreadable file the sizes come back not positive.
        BitmapFactory.decodeFile(path, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }

        // One scale for both sides keeps the aspect; images are only ever made smaller.
        double scale = 1.0;
        // For example, 4000x3000 with maxWidth 1000 and maxHeight 500 gives min(0.25, 0.1667), so
        // 667x500; a bound at or above its side leaves scale at 1.
        if (maxWidth != null && maxWidth < width) {
            scale = Math.min(scale, maxWidth / width);
        }
        if (maxHeight != null && maxHeight < height) {
            scale = Math.min(scale, maxHeight / height);
        }
        // Rounding can reach 0 on a very thin image, for example 4000x1 scaled by 0.25, so each
        // side is kept at least 1.
        int newWidth = Math.max(1, (int) Math.round(width * scale));
        int newHeight = Math.max(1, (int) Math.round(height * scale));
        // A quality below 100 still rewrites the file, even at the same size.
        if (newWidth == width && newHeight == height && quality == 100) {
            return path;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // createScaledBitmap may return the source bitmap itself when the size is unchanged, which
        // is why the finally block compares the two before recycling.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        File original = new File(path);
        // The stream overwrites any existing file of the same name.
        File copy = new File(original.getParentFile(), "scaled_" + original.getName());
        try (FileOutputStream out = new FileOutputStream(copy)) {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG compression failed");
            }
        } catch (IOException e) {
            // The partial copy is deleted so that no broken JPEG is left behind.
            copy.delete();
            return null;
        } finally {
            if (scaled != bitmap) {
                scaled.recycle();
            }
            // The finally block also runs on the failure return, so both bitmaps are freed on
            // every path after a successful decode.
            bitmap.recycle();
        }
        return copy.getPath();
    }
}
