package io.flutter.plugin.platform;

import bridge.ChannelBridge;
import channel.MethodChannelWrapper;

/**
 * The platform channel; h is the bridge whose channel carries the platform calls to Dart.
 */
public final class PlatformChannel {
    public final Object h;

    public PlatformChannel(MethodChannelWrapper channel) {
        this.h = new ChannelBridge(channel, null);
    }
}
