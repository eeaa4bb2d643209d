/*
 * Holds one attempt count as a fixed value.
 */
package support;

/**
 * How many times a lookup is tried.
 */
public final class RetryPolicy {
    public final int attempts;

    public RetryPolicy(int attempts) {
        this.attempts = attempts;
    }
}
