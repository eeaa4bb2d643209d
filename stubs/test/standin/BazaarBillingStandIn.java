/*
 * Answers billing transactions by code: 3 returns a PendingIntent to a purchase screen that
 * carries the productId, 4 lists the JSON in owned, and 5 removes the purchase by token, answering
 * 0 if it was owned and 8 if not. Every transaction first reads and discards an int and a string,
 * and codes not handled here go to Binder's default handling.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Bazaar's in-app billing service, which no test device has. It answers unpaid:
 * billing is supported, nothing is owned, a buy intent is given and the purchase screen is
 * cancelled. Only a test's own markPurchase makes a purchase; then the query lists it, the purchase
 * screen's result carries it, and consume removes it.
 */
public final class BazaarBillingStandIn {
    public static final String ACTION = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    public final Application app;
    /** Owned purchases of this app by token, as their JSON. */
    public final Map<String, String> owned = new LinkedHashMap<>();

    private final Binder service = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            data.enforceInterface(DESCRIPTOR);
            data.readInt();
            data.readString();
            Bundle bundle = new Bundle();
            reply.writeNoException();
            switch (code) {
                case 1:
                    reply.writeInt(0);
                    return true;
                case 3:
                    Intent screen = new Intent("ir.cafebazaar.pardakht.PURCHASE").setPackage(BazaarStandIn.PACKAGE).putExtra("productId", data.readString());
                    bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, screen, PendingIntent.FLAG_IMMUTABLE));
                    break;
                case 4:
                    bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
                    break;
                case 5:
                    reply.writeInt(owned.remove(data.readString()) != null ? 0 : 8);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            bundle.putInt("RESPONSE_CODE", 0);
            reply.writeInt(1);
            bundle.writeToParcel(reply, 0);
            return true;
        }
    };

    public BazaarBillingStandIn(Application app) {
        this.app = app;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(BazaarStandIn.PACKAGE), new ComponentName(BazaarStandIn.PACKAGE, "BillingService"), service);
    }

    /**
     * A test's own purchase of productId; returns its token.
     */
    public String markPurchase(String productId, String payload) throws JSONException {
        String token = "token-" + (owned.size() + 1);
        owned.put(token, new JSONObject().put("orderId", "order-" + token).put("purchaseToken", token)
                .put("developerPayload", payload).put("productId", productId).put("packageName", app.getPackageName())
                .put("purchaseState", 0).put("purchaseTime", System.currentTimeMillis()).toString());
        return token;
    }

    /**
     * Closes the purchase screen that the activity launched last: with the marked purchase of its
     * product, or cancelled when there is none.
     */
    public void finishPurchase(Activity activity) throws JSONException {
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        for (String json : owned.values()) {
            if (new JSONObject(json).getString("productId").equals(screen.getStringExtra("productId"))) {
                shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", json));
                return;
            }
        }
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
    }
}
