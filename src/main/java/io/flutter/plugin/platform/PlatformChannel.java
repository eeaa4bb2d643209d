/*
 * Wraps the given MethodChannelWrapper in a ChannelBridge as its channel, with no replier.
 * PlatformPlugin holds the result.
 */
package io.flutter.plugin.platform;

import bridge.ChannelBridge;
import channel.MethodChannelWrapper;

/**
 * The platform channel: bridge holds the channel that carries the platform calls to Dart.
 */
public final class PlatformChannel {
    public final ChannelBridge bridge;

    public PlatformChannel(MethodChannelWrapper channel) {
        this.bridge = new ChannelBridge(channel, null);
    }
}
