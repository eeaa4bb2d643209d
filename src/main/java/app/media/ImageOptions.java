/*
 * Built by MediaPickerDelegate.takePhoto from Dart's message and kept in the PendingRequest; the
 * bounds are Doubles so that an absent bound can be null.
 */
package app.media;

/**
 * How a photo is returned. A null bound does not limit that side; quality is the JPEG quality,
 * 0 to 100.
 */
public final class ImageOptions {
    public final Double maxWidth;
    public final Double maxHeight;
    public final long quality;

    public ImageOptions(Double maxWidth, Double maxHeight, long quality) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
    }
}
