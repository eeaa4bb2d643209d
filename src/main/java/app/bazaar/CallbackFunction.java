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
import android.os.Parcel;
import android.os.RemoteException;
import com.falbegir.falbegir.MainActivity;
import app.ipc.LoginService;
import app.ipc.LoginServiceProxy;
import app.inapp.BoundLoginClient;
import app.inapp.CallbackRunnable;

/**
 * A single Function1 whose kind picks the behaviour. The owner and callback are cast per kind
 * inside invoke, so a mismatched pair fails only when the function is invoked.
 */
public final class CallbackFunction implements Function1 {
    public final Object callback;
    public final int kind;
    public final Object owner;

    @Override
    public final Object invoke(Object obj) {
        int kindValue = this.kind;
        Unit unit;
        Object callbackValue = this.callback;
        Object ownerValue = this.owner;
        switch (kindValue) {
            case 0: {
                PaymentCallback callback = (PaymentCallback) callbackValue;
                MainActivity activity = (MainActivity) ownerValue;
                PurchaseData purchaseData = (PurchaseData) obj;
                Preconditions.checkNotNullParameter(purchaseData, "it");

                int i = MainActivity.INITIAL_REQUEST_CODE;
                // The busy flag is cleared before the result is sent, so a purchase requested
                // right after success is not rejected as busy.
                activity.connecting = false;

                callback.success(MainActivity.buildPurchasePayload(purchaseData));

                return Unit.INSTANCE;
            }
            case 1: {
                PaymentCallback callback = (PaymentCallback) callbackValue;
                MainActivity activity = (MainActivity) ownerValue;
                Throwable throwable = (Throwable) obj;
                Preconditions.checkNotNullParameter(throwable, "it");

                int i = MainActivity.INITIAL_REQUEST_CODE;
                activity.connecting = false;
                String str = throwable.getMessage();
                // The throwable's message goes out as error details and may be null.
                callback.error("BAZAAR_PURCHASE_FAILED", "خرید بازار ناموفق بود", str);

                return Unit.INSTANCE;
            }
            case 2: {
                PaymentCallback callback = (PaymentCallback) callbackValue;
                MainActivity activity = (MainActivity) ownerValue;
                Throwable throwable2 = (Throwable) obj;
                Preconditions.checkNotNullParameter(throwable2, "it");

                int i = MainActivity.INITIAL_REQUEST_CODE;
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

                int i = MainActivity.INITIAL_REQUEST_CODE;
                // Every purchase outcome clears activity.connecting. Leaving any handler unset
                // would keep later purchases answered as busy.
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

                int i2 = MainActivity.INITIAL_REQUEST_CODE;
                purchasedProductsBuilder.onSuccess = new PaymentCallbackAdapter(callback2, activity2);
                purchasedProductsBuilder.onFailure = new PaymentCallbackAdapter(callback2, 2);

                return Unit.INSTANCE;
            }
            default: {
                BoundLoginClient boundLoginClient = (BoundLoginClient) ownerValue;
                StorageResultCallback storageResultCallback = (StorageResultCallback) callbackValue;
                LoginService loginService = (LoginService) obj;
                Preconditions.checkNotNullParameter(loginService, "it");
                String packageName = boundLoginClient.context.getPackageName();
                LoginServiceProxy proxy = (LoginServiceProxy) loginService;

                // This is a hand-built binder call. The interface token must match the remote
                // descriptor, the transaction code is 1, and readException must come before the
                // reply data.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();

                Bundle bundle;
                try {
                    obtain.writeInterfaceToken("com.farsitel.bazaar.storage.InAppBazaarStorage");
                    obtain.writeString(packageName);
                    proxy.binder.transact(1, obtain, obtain2, 0);
                    obtain2.readException();

                    // A non-zero int marks a Bundle in the reply; zero means none, and null is
                    // passed on.
                    bundle = (obtain2.readInt() != 0)
                            ? (Bundle) Bundle.CREATOR.createFromParcel(obtain2)
                            : null;
                } catch (RemoteException remoteException) {
                    // invoke cannot declare RemoteException, so it is rethrown unchanged as an
                    // unchecked throw.
                    throw rethrowUnchecked(remoteException);
                } finally {
                    // Both parcels are recycled even when transact or reading throws.
                    obtain2.recycle();
                    obtain.recycle();
                }

                ThunkAction action = new ThunkAction(storageResultCallback, boundLoginClient, bundle);
                // Parsing and the storage callback run on the client's handler thread, not on the
                // thread that made the binder call.
                boundLoginClient.handler.post(new CallbackRunnable(action, 0));
                unit = Unit.INSTANCE;
                return unit;
            }
        }
    }

    public CallbackFunction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.callback = obj2;
    }

    /**
     * This constructor always builds kind 4: the callback, plus the activity as owner.
     */
    public CallbackFunction(PaymentCallback paymentCallback, MainActivity activity) {
        this.kind = 4;
        this.callback = paymentCallback;
        this.owner = activity;
    }

    // rethrows a checked Binder exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
