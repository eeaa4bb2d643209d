/*
 * Stores a capture's options and its reply function together, so the answer can be sent once the
 * camera returns.
 */
package request;

import W1.Function1;

/**
 * A capture that waits for the camera: its options (ImageOptions for a photo, null for a video)
 * and the reply that gets the answer.
 */
public final class PendingRequest {
    public final Object options;
    public final Function1 reply;

    public PendingRequest(Object options, Function1 reply) {
        this.options = options;
        this.reply = reply;
    }
}
