/*
 * Carries a code beside the message; the message also goes to Throwable, so getMessage returns the
 * same text.
 */
package app.media;

/**
 * A failure that Dart receives with its own code and message.
 */
public final class ChannelError extends Throwable {
    public final String code;
    public final String message;

    public ChannelError(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
