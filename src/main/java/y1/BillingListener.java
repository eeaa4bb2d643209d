/*
 * Talks to the billing service over a raw IBinder. call writes the interface token, API version 3,
 * the package name and then each argument, sends a synchronous transaction, and rethrows any
 * exception the service reported. callForInt and callForBundle read and recycle the reply. The
 * public methods pick the transaction code and arguments and turn results into callbacks or a
 * return value.
 */
package y1;

import E1.PurchasedProductsBuilder;
import G1.PurchaseData;
import J1.PurchaseRequest;
import M1.Unit;
import W1.Function1;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bazaar's in-app billing service, through its binder. Each call is a hand-built transaction:
 * the interface token, the API version and this app's package name, then the call's own values.
 */
public final class BillingListener {
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    public static final int API_VERSION = 3;

    public final IBinder binder;
    public final String packageName;

    public BillingListener(IBinder binder, String packageName) {
        this.binder = binder;
        this.packageName = packageName;
    }

    public boolean isBillingSupported() throws RemoteException {
        // Transaction 1 with the "inapp" type: a reply of 0 means supported, and any other int
        // means not.
        return callForInt(1, "inapp") == 0;
    }

    /**
     * configure fills a PurchasedProductsBuilder; onSuccess gets the owned purchases as a List of
     * PurchaseData.
     */
    public void queryPurchasedProducts(Function1 configure) {
        PurchasedProductsBuilder builder = new PurchasedProductsBuilder();
        configure.invoke(builder);
        List<PurchaseData> purchases = new ArrayList<>();
        try {
            Bundle bundle = callForBundle(4, "inapp", null);
            ArrayList<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // A missing data list gives an empty success; signatures pair with data by index, and
            // a signature list shorter than the data throws into onFailure.
            for (int i = 0; data != null && i < data.size(); i++) {
                purchases.add(new PurchaseData(data.get(i), signatures != null ? signatures.get(i) : null));
            }
        } catch (Exception e) {
            builder.onFailure.invoke(e);
            return;
        }
        // onSuccess runs outside the try, so its own exceptions are not reported as failures.
        builder.onSuccess.invoke(purchases);
    }

    /**
     * configure fills a PurchasedProductsBuilder; onSuccess gets Unit once Bazaar consumed the
     * purchase.
     */
    public void consume(String purchaseToken, Function1 configure) {
        PurchasedProductsBuilder builder = new PurchasedProductsBuilder();
        configure.invoke(builder);
        int response;
        try {
            response = callForInt(5, purchaseToken);
        } catch (Exception e) {
            builder.onFailure.invoke(e);
            return;
        }
        // Only 0 counts as consumed; any other reply code goes to onFailure inside the exception's
        // message.
        if (response == 0) {
            builder.onSuccess.invoke(Unit.INSTANCE);
        } else {
            builder.onFailure.invoke(new IllegalStateException("Bazaar did not consume the purchase: " + response));
        }
    }

    /**
     * The buy intent of the request's product: a PendingIntent, or an Intent.
     */
    public Parcelable getBuyIntent(PurchaseRequest request) throws RemoteException {
        Bundle bundle = callForBundle(3, request.productId, "inapp", request.payload, request.inCutout);
        Parcelable buyIntent = bundle.getParcelable("BUY_INTENT");
        // callForBundle has already rejected a nonzero RESPONSE_CODE, so this only fires when a
        // successful answer carries no BUY_INTENT.
        if (buyIntent == null) {
            throw new IllegalStateException("Bazaar gave no buy intent: " + bundle.getInt("RESPONSE_CODE"));
        }
        return buyIntent;
    }

    private int callForInt(int code, Object... values) throws RemoteException {
        Parcel reply = call(code, values);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    private Bundle callForBundle(int code, Object... values) throws RemoteException {
        Parcel reply = call(code, values);
        try {
            // The leading int flags whether a Bundle follows, the usual marshaling of a nullable
            // Parcelable; 0 means none.
            Bundle bundle = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            // Bundle.getInt gives 0 for a missing key, so a bundle without RESPONSE_CODE passes as
            // success.
            if (bundle == null || bundle.getInt("RESPONSE_CODE") != 0) {
                throw new IllegalStateException("Bazaar billing answered " + (bundle == null ? null : bundle.getInt("RESPONSE_CODE")));
            }
            return bundle;
        } finally {
            reply.recycle();
        }
    }

    /**
     * Sends the call and returns the reply, read past its exception header; the caller recycles it.
     */
    private Parcel call(int code, Object... values) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(API_VERSION);
            data.writeString(packageName);
            for (Object value : values) {
                // Booleans go as 1 or 0; anything else is cast to String, so null writes a null
                // string and any other type throws before transact.
                if (value instanceof Boolean) {
                    data.writeInt((Boolean) value ? 1 : 0);
                } else {
                    data.writeString((String) value);
                }
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
