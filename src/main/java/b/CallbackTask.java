/*
 * Supplies the failure answer for a storage call whose connection could not be used: run() gives
 * the callback an unsuccessful LoginResult with no data and returns Unit.
 */
package b;

import M1.Unit;
import W1.Supplier;
import app.bazaar.StorageResultCallback;
import app.inapp.BoundLoginClient;
import result.LoginResult;

/**
 * Answers a storage call whose connection failed with a failed result.
 */
public final class CallbackTask implements Supplier {
    public final StorageResultCallback callback;

    public CallbackTask(StorageResultCallback callback, BoundLoginClient client, int kind) {
        this.callback = callback;
    }

    @Override
    public Object run() {
        callback.onBytesResult(new LoginResult(false, null, 4));
        return Unit.INSTANCE;
    }
}
