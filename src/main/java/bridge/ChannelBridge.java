/*
 * Pairs a channel with the function that answers one message from it. reply() passes the answer
 * straight to that function.
 */
package bridge;

import W1.Function1;

/**
 * A channel and the reply to one message received on it.
 */
public final class ChannelBridge {
    public final Object channel;
    public final Function1 replier;

    public ChannelBridge(Object channel, Function1 replier) {
        this.channel = channel;
        this.replier = replier;
    }

    /**
     * Answers the message; call it once.
     */
    public void reply(Object message) {
        replier.invoke(message);
    }
}
