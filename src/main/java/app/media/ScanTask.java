/*
 * Pairs a MediaPickerDelegate with a kind number; kinds 0 and 1 match the modes onActivityResult
 * gives to a photo and a video.
 */
package app.media;

/**
 * What a finished media scan does for the picker: kind 0 resizes the photo with the pending
 * ImageOptions, kind 1 reports the path as it is.
 */
public final class ScanTask {
    public final MediaPickerDelegate delegate;
    public final int kind;

    public ScanTask(MediaPickerDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }
}
