/*
 * Implements the Function1 callbacks used by the purchase flow and by one storage-read binder
 * call, choosing behaviour by kind. Kinds 0 to 2 handle the purchased, purchase-failed and
 * flow-failed outcomes; each clears the activity's connecting flag, then answers the stored
 * PaymentCallback. Kind 3 fills a PurchaseBuilder with those handlers plus a ThunkAction for
 * cancellation, kind 4 fills a PurchasedProductsBuilder, and any other kind makes a binder call to
 * the storage service and posts the returned Bundle to the client's handler. The types held in
 * owner and callback differ by kind, so constructor arguments must match the casts of the chosen
 * kind.
 */
package app.bazaar;

import E1.PurchaseBuilder;
import E1.PurchasedProductsBuilder;
import G1.PurchaseData;
import M1.Unit;
import O0.PaymentCallback;
import R0.PaymentCallbackAdapter;
import W1.Function1;
import X1.Preconditions;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.falbegir.falbegir.MainActivity;
import app.ipc.LoginService;
import app.ipc.LoginServiceProxy;
import app.inapp.BoundLoginClient;
import app.inapp.CallbackRunnable;

public final class CallbackFunction implements Function1 {
    /**
     * Holds a PaymentCallback for kinds 0 to 4 and a StorageResultCallback for every other kind.
     */
    public final Object callback;
    public final int kind;
    /**
     * Holds a MainActivity for kinds 0 to 4 and a BoundLoginClient for every other kind.
     */
    public final Object owner;

    @Override
    public final Object invoke(Object obj) {
        int kindValue = this.kind;
        Object callbackValue = this.callback;
        Object ownerValue = this.owner;
        switch (kindValue) {
            case 0: {
                PaymentCallback callback = (PaymentCallback) callbackValue;
                MainActivity activity = (MainActivity) ownerValue;
                PurchaseData purchaseData = (PurchaseData) obj;
                Preconditions.checkNotNullParameter(purchaseData, "it");

                // The flag is cleared before the answer is sent, so a purchase call made in
                // response to this answer is not rejected as busy.
                activity.connecting = false;

                callback.success(MainActivity.buildPurchasePayload(purchaseData));

                return Unit.INSTANCE;
            }
            case 1: {
                PaymentCallback callback = (PaymentCallback) callbackValue;
                MainActivity activity = (MainActivity) ownerValue;
                Throwable throwable = (Throwable) obj;
                Preconditions.checkNotNullParameter(throwable, "it");

                activity.connecting = false;
                String str = throwable.getMessage();
                // The exception message goes into the error details and may be null; the code and
                // localized message stay fixed.
                callback.error("BAZAAR_PURCHASE_FAILED", "خرید بازار ناموفق بود", str);

                return Unit.INSTANCE;
            }
            case 2: {
                PaymentCallback callback = (PaymentCallback) callbackValue;
                MainActivity activity = (MainActivity) ownerValue;
                Throwable throwable2 = (Throwable) obj;
                Preconditions.checkNotNullParameter(throwable2, "it");

                activity.connecting = false;
                String str2 = throwable2.getMessage();
                callback.error("BAZAAR_FLOW_FAILED", "فرآیند خرید بازار شروع نشد", str2);

                return Unit.INSTANCE;
            }
            case 3: {
                PaymentCallback callback = (PaymentCallback) callbackValue;
                MainActivity activity = (MainActivity) ownerValue;
                PurchaseBuilder purchaseBuilder = (PurchaseBuilder) obj;
                Preconditions.checkNotNullParameter(purchaseBuilder, "$this$purchaseProduct");

                // Argument order is (kind, owner, callback), so the activity always comes before
                // the callback; ThunkAction kind 0 reads its owner and argument in the same order.
                purchaseBuilder.onPurchased = new CallbackFunction(0, activity, callback);
                purchaseBuilder.onCancelled = new ThunkAction(0, activity, callback);
                purchaseBuilder.onPurchaseFailed = new CallbackFunction(1, activity, callback);
                purchaseBuilder.onFlowFailed = new CallbackFunction(2, activity, callback);

                return Unit.INSTANCE;
            }
            case 4: {
                PaymentCallback callback2 = (PaymentCallback) callbackValue;
                MainActivity activity2 = (MainActivity) ownerValue;
                PurchasedProductsBuilder purchasedProductsBuilder = (PurchasedProductsBuilder) obj;
                Preconditions.checkNotNullParameter(purchasedProductsBuilder, "$this$getPurchasedProducts");

                purchasedProductsBuilder.onSuccess = new PaymentCallbackAdapter(callback2, activity2);
                purchasedProductsBuilder.onFailure = new PaymentCallbackAdapter(callback2, 2);

                return Unit.INSTANCE;
            }
            default: {
                BoundLoginClient boundLoginClient = (BoundLoginClient) ownerValue;
                StorageResultCallback storageResultCallback = (StorageResultCallback) callbackValue;
                LoginService loginService = (LoginService) obj;
                Preconditions.checkNotNullParameter(loginService, "it");
                // The caller's package name is the only argument written after the interface
                // token.
                String packageName = boundLoginClient.context.getPackageName();
                LoginServiceProxy proxy = (LoginServiceProxy) loginService;

                // This is a hand-built binder call. The interface token must match the remote
                // descriptor, the transaction is the first call, and readException must come
                // before the reply data.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bundle bundle;
                try {
                    data.writeInterfaceToken("com.farsitel.bazaar.storage.InAppBazaarStorage");
                    data.writeString(packageName);
                    proxy.binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();

                    // A leading non-zero int marks a Bundle that follows in the reply, and zero
                    // means no Bundle, which leaves bundle null.
                    bundle = (reply.readInt() != 0)
                            ? Bundle.CREATOR.createFromParcel(reply)
                            : null;
                } catch (RemoteException remoteException) {
                    // The checked RemoteException is rethrown unchanged even though invoke
                    // declares no checked exceptions; the helper never returns normally, so the
                    // throw keyword only ends this branch.
                    throw rethrowUnchecked(remoteException);
                } finally {
                    // The finally block recycles both parcels whether the transaction succeeds or
                    // throws.
                    reply.recycle();
                    data.recycle();
                }

                // This constructor sets kind 6, whose run parses the Bundle, which may be null,
                // and hands it to onBytesResult; posting it makes that step run through the
                // client's handler instead of inside this call.
                ThunkAction action = new ThunkAction(storageResultCallback, boundLoginClient, bundle);
                boundLoginClient.handler.post(new CallbackRunnable(action, 0));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Argument order is (kind, owner, callback), and the object each kind casts from owner must be
     * passed second.
     */
    public CallbackFunction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.callback = obj2;
    }

    /**
     * Fixed to kind 4, the purchased-products setup, with the activity as owner.
     */
    public CallbackFunction(PaymentCallback paymentCallback, MainActivity activity) {
        this.kind = 4;
        this.callback = paymentCallback;
        this.owner = activity;
    }

    // rethrows a checked Binder exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic erasure makes this cast do nothing at run time, so the original exception object
        // is thrown as is.
        throw (T) thrown;
    }
}
