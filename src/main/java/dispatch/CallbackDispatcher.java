/*
 * Matches a result broadcast to the waiting request by its action and by the client's sent flags.
 * It then passes the parsed extras to that request's callback.
 */
package dispatch;

import M1.Unit;
import W1.Function1;
import android.content.Intent;
import app.bazaar.StorageResultCallback;
import app.inapp.BroadcastLoginClient;
import app.inapp.InAppLoginClient;

/**
 * Hands Bazaar's answer broadcast to the callback of the BroadcastLoginClient request that waits
 * for it: a read's answer to the callback stored by login(), a write's to the one stored by
 * setData(). An answer to no sent request is ignored.
 */
public final class CallbackDispatcher implements Function1 {
    public static final String ACTION_READ_RESULT = "com.farsitel.bazaar.getInAppDataResult";
    public static final String ACTION_WRITE_RESULT = "com.farsitel.bazaar.setInAppDataResult";

    public final BroadcastLoginClient client;

    public CallbackDispatcher(int kind, BroadcastLoginClient client) {
        this.client = client;
    }

    @Override
    public Object invoke(Object answer) {
        Intent intent = (Intent) answer;
        BroadcastLoginClient client = this.client;
        StorageResultCallback callback = null;
        // The sent flag must also be set, so a result broadcast arriving when this client has no
        // such request outstanding is dropped. The callback and the flag are cleared together, so
        // one answer is delivered only once.
        if (ACTION_READ_RESULT.equals(intent.getAction()) && client.loginSent) {
            callback = client.pendingPayloadCallback;
            client.pendingPayloadCallback = null;
            client.loginSent = false;
        } else if (ACTION_WRITE_RESULT.equals(intent.getAction()) && client.payloadSent) {
            callback = client.pendingLoginCallback;
            client.pendingLoginCallback = null;
            client.payloadSent = false;
        }
        if (callback != null) {
            callback.onBytesResult(InAppLoginClient.parseLoginResult(intent.getExtras()));
        }
        return Unit.INSTANCE;
    }
}
