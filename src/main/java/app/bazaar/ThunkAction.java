/*
 * Supplies Supplier thunks that run small deferred actions, chosen by kind. Kind 0 is the
 * purchase-cancelled outcome: it clears the activity's connecting flag and answers
 * BAZAAR_CANCELLED. Kinds 1 and 2 register observers on the auth and storage receivers for a
 * LifecycleOwner, and kinds 3 and 4 post a CallbackTask to a bound client's handler. Kind 5
 * delivers a StorageResult to a StorageResultCallback's onBytesResult, and the default kind 6
 * first parses a Bundle into that result. The roles of owner and argument change with the kind, so
 * callers must pass objects that match the casts.
 */
package app.bazaar;

import M1.Unit;
import android.os.Bundle;
import androidx.lifecycle.LifecycleOwner;
import b.CallbackTask;
import com.falbegir.falbegir.MainActivity;
import com.farsitel.bazaar.core.receiver.AuthReceiver;
import com.farsitel.bazaar.storage.receiver.StorageReceiver;
import d1.StorageResult;
import o0.AuthResult;
import app.inapp.BoundLoginClient;
import app.inapp.BroadcastLoginClient;
import app.inapp.CallbackRunnable;
import app.inapp.InAppLoginClient;
import W1.Supplier;
import O0.PaymentCallback;

public final class ThunkAction implements Supplier {
    public final Object argument;
    public final Object owner;
    public final int kind;

    @Override
    public final Object run() {
        int kindValue = this.kind;
        Object argumentValue = this.argument;
        Object ownerValue = this.owner;
        switch (kindValue) {
            case 0: {
                PaymentCallback callback = (PaymentCallback) argumentValue;
                MainActivity activity = (MainActivity) ownerValue;
                // As with the other purchase outcomes, the lock is released before answering, so
                // the next purchase call is accepted.
                activity.connecting = false;
                callback.error("BAZAAR_CANCELLED", "خرید لغو شد", null);
                return Unit.INSTANCE;
            }
            case 1: {
                LifecycleOwner owner = (LifecycleOwner) ownerValue;
                AuthResult authResult = (AuthResult) argumentValue;
                AuthReceiver.observers.observe(owner, authResult.payload);
                return Unit.INSTANCE;
            }
            case 2: {
                LifecycleOwner owner2 = (LifecycleOwner) ownerValue;
                BroadcastLoginClient broadcastLoginClient = (BroadcastLoginClient) argumentValue;
                StorageReceiver.observers.observe(owner2, broadcastLoginClient.mainThreadDispatcher);
                return Unit.INSTANCE;
            }
            case 3: {
                BoundLoginClient boundLoginClient = (BoundLoginClient) ownerValue;
                StorageResultCallback callback2 = (StorageResultCallback) argumentValue;
                // Kinds 3 and 4 differ only in the CallbackTask kind, 2 or 3, that is posted to
                // the client's handler.
                CallbackTask task = new CallbackTask(callback2, boundLoginClient, 2);
                boundLoginClient.handler.post(new CallbackRunnable(task, 0));
                return Unit.INSTANCE;
            }
            case 4: {
                BoundLoginClient boundLoginClient = (BoundLoginClient) ownerValue;
                StorageResultCallback callback3 = (StorageResultCallback) argumentValue;
                CallbackTask task = new CallbackTask(callback3, boundLoginClient, 3);
                boundLoginClient.handler.post(new CallbackRunnable(task, 0));
                return Unit.INSTANCE;
            }
            case 5:
                ((StorageResultCallback) ownerValue).onBytesResult((StorageResult) argumentValue);
                return Unit.INSTANCE;
            default: {
                StorageResultCallback callback4 = (StorageResultCallback) ownerValue;
                Bundle bundle = (Bundle) argumentValue;
                // The Bundle can be null when the binder reply marked it absent; it is passed to
                // parseLoginPayload as is.
                callback4.onBytesResult(InAppLoginClient.parseLoginPayload(bundle));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Argument order is (kind, owner, argument); each case reads owner and argument back with the
     * casts for its kind.
     */
    public ThunkAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.argument = obj2;
    }

    /**
     * Sets kind 6, with the callback as owner and the Bundle from the binder reply as argument.
     */
    public ThunkAction(StorageResultCallback owner, BoundLoginClient client, Bundle argument) {
        this.kind = 6;
        this.owner = owner;
        this.argument = argument;
    }
}
