/*
 * Parses the purchase JSON once, in the constructor, into fields, and keeps the raw JSON and its
 * signature unchanged beside them.
 */
package G1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Bazaar reports it: its JSON and that JSON's signature.
 */
public final class PurchaseData {
    public final String orderId;
    public final String purchaseToken;
    public final String payload;
    public final String productId;
    public final String packageName;
    public final int purchaseState;
    public final long purchaseTime;
    public final String originalJson;
    public final String dataSignature;

    public PurchaseData(String originalJson, String dataSignature) {
        JSONObject json;
        try {
            // Text that is not a JSON object raises JSONException, which is rethrown as
            // IllegalArgumentException so that callers such as PaymentManagerFactory catch a
            // single unchecked type.
            json = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bazaar's purchase data is not JSON", e);
        }
        // Missing keys never throw: the opt getters give an empty string or 0. For example,
        // {"productId":"gold"} gives orderId empty and purchaseTime 0.
        this.orderId = json.optString("orderId");
        this.purchaseToken = json.optString("purchaseToken");
        this.payload = json.optString("developerPayload");
        this.productId = json.optString("productId");
        this.packageName = json.optString("packageName");
        this.purchaseState = json.optInt("purchaseState");
        this.purchaseTime = json.optLong("purchaseTime");
        this.originalJson = originalJson;
        this.dataSignature = dataSignature;
    }
}
