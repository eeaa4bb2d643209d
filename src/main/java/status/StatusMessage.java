/*
 * Keeps a failed request's status text. The flags passed in are not stored.
 */
package status;

/**
 * The text of a failed request's status.
 */
public final class StatusMessage {
    public final String message;

    public StatusMessage(String message, int flags) {
        this.message = message;
    }
}
