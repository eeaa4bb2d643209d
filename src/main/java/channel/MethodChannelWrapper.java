/*
 * Binds a channel name to a DartMessenger. Incoming calls on that name go to the handler set with
 * setMethodCallHandler. invoke() wraps the method and arguments in a MethodCall and sends it under
 * the same name.
 */
package channel;

import A.MethodCall;
import O0.PaymentCallback;
import o1.MethodCallHandler;
import standin.DartMessenger;

/**
 * A named method channel between the app and Dart.
 */
public final class MethodChannelWrapper {
    public final DartMessenger messenger;
    public final String name;

    public MethodChannelWrapper(DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /**
     * Sends a call to Dart; reply, when not null, gets Dart's answer.
     */
    public void invoke(String method, Object arguments, PaymentCallback reply) {
        messenger.sendToDart(name, new MethodCall(0, method, arguments), reply);
    }
}
