/*
 * Runs on StorageConnection's worker with the connected proxy. It writes the interface token, this
 * app's package name and the payload into a parcel, makes a blocking binder call and reads back an
 * optional Bundle. It then posts the callback work to the client's handler.
 */
package tasks;

import M1.Unit;
import W1.Function1;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import app.bazaar.StorageResultCallback;
import app.bazaar.ThunkAction;
import app.inapp.BoundLoginClient;
import app.inapp.CallbackRunnable;
import app.ipc.LoginServiceProxy;

/**
 * The write over Bazaar's storage binder: transaction 2 with this app's package name and the
 * payload. The reply's Bundle goes to the callback on the client's handler, as the read's does.
 */
public final class PayloadAction implements Function1 {
    public final BoundLoginClient client;
    public final byte[] payload;
    public final StorageResultCallback callback;

    public PayloadAction(BoundLoginClient client, byte[] payload, StorageResultCallback callback, int flags) {
        this.client = client;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object loginService) {
        LoginServiceProxy proxy = (LoginServiceProxy) loginService;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Bundle bundle;
        try {
            // The token and the order of the writes below must match what the service's stub
            // enforces and reads.
            data.writeInterfaceToken("com.farsitel.bazaar.storage.InAppBazaarStorage");
            data.writeString(client.context.getPackageName());
            data.writeByteArray(payload);
            // Flags 0 makes the call synchronous, so reply holds the answer once transact returns.
            proxy.binder.transact(2, data, reply, 0);
            // Rethrows any exception the remote side reported, before the Bundle is read.
            reply.readException();
            // A leading int of 0 marks a null Bundle; any other value means the Bundle follows in
            // the parcel.
            bundle = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } catch (RemoteException e) {
            // Rethrown unchecked, so StorageConnection.execute catches it and runs onError.
            throw new IllegalStateException(e);
        } finally {
            // Both parcels go back to the pool on every path, after the Bundle has been read out
            // of reply.
            reply.recycle();
            data.recycle();
        }
        // Posted rather than run here, so the callback runs on the handler's thread instead of the
        // worker.
        client.handler.post(new CallbackRunnable(new ThunkAction(callback, client, bundle), 0));
        return Unit.INSTANCE;
    }
}
