/*
 * Keeps one handler per channel in ConcurrentHashMaps, so a null channel or handler throws, where
 * the Flutter engine's messenger takes a null handler to unregister the channel.
 */
package standin;

import A.MethodCall;
import O0.PaymentCallback;
import W1.Function1;
import bridge.ChannelBridge;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import o1.MethodCallHandler;

/**
 * Stand-in for the Flutter engine's messenger and the Dart side, which are not in this
 * repository. It keeps the handlers that the app registers by channel name, lets a caller send a
 * method call or a message on a channel as Dart would and get the answer, and hands each call that
 * the app sends to Dart to the listener set for that channel.
 */
public final class DartMessenger {
    private final Map<String, MethodCallHandler> methodHandlers = new ConcurrentHashMap<>();
    private final Map<String, BiConsumer<Object, ChannelBridge>> messageHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodCallHandler> dartListeners = new ConcurrentHashMap<>();

    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    public void setMessageHandler(String channel, BiConsumer<Object, ChannelBridge> handler) {
        messageHandlers.put(channel, handler);
    }

    public boolean isRegistered(String channel) {
        return methodHandlers.containsKey(channel) || messageHandlers.containsKey(channel);
    }

    /**
     * Calls the app's handler on the channel as Dart does; a channel with no handler answers
     * notImplemented, as the engine does.
     */
    public void invokeMethod(String channel, String method, Object arguments, PaymentCallback reply) {
        MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(0, method, arguments), reply);
        }
    }

    /**
     * Sends a message to the app's message handler on the channel; reply gets the answer, on the
     * thread that gives it. A channel with no handler answers null.
     */
    public void send(String channel, Object message, Function1 reply) {
        BiConsumer<Object, ChannelBridge> handler = messageHandlers.get(channel);
        if (handler == null) {
            reply.invoke(null);
        } else {
            handler.accept(message, new ChannelBridge(channel, reply));
        }
    }

    /**
     * Where Dart listens: listener gets each call that the app sends on the channel.
     */
    public void setDartListener(String channel, MethodCallHandler listener) {
        dartListeners.put(channel, listener);
    }

    /**
     * Called by the app's channels; a call that no listener takes is dropped, as Dart drops a call
     * on a channel that it does not listen to.
     */
    public void sendToDart(String channel, MethodCall call, PaymentCallback reply) {
        MethodCallHandler listener = dartListeners.get(channel);
        if (listener != null) {
            listener.onMethodCall(call, reply);
        }
    }
}
