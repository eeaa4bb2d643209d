/*
 * Two media kinds, IMAGE and VIDEO, carrying the int values 0 and 1.
 */
package app.media;

import support.RetryPolicy;

public enum MediaType {
    IMAGE(0),
    VIDEO(1);

    public static final RetryPolicy typeResolver = new RetryPolicy(9);
    public final int value;

    MediaType(int value) {
        this.value = value;
    }
}
