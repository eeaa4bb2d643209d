/*
 * Handles one result of the purchase screen as a Function1 taking a (resultCode, Intent) pair.
 * Each call makes a fresh PurchaseBuilder, lets configure fill in its callbacks, and then calls
 * one of onPurchased, onCancelled or onPurchaseFailed.
 */
package E1;

import G1.PurchaseData;
import M1.KeyValuePair;
import M1.Unit;
import W1.Function1;
import android.app.Activity;
import android.content.Intent;
import app.bazaar.CallbackFunction;
import x1.PaymentServiceImpl;

/**
 * The purchase screen's result (a pair of the result code and the data): OK with purchase data is
 * a purchase, a cancel is a cancel, anything else a failed purchase. configure fills the outcomes.
 */
public final class PaymentManagerFactory implements Function1 {
    public final CallbackFunction configure;

    public PaymentManagerFactory(PaymentServiceImpl service, CallbackFunction configure, int flags) {
        this.configure = configure;
    }

    @Override
    public Object invoke(Object value) {
        KeyValuePair result = (KeyValuePair) value;
        int resultCode = (Integer) result.first;
        Intent data = (Intent) result.second;
        // configure must run before any outcome is called, because the builder's callbacks start
        // out null.
        PurchaseBuilder builder = new PurchaseBuilder();
        configure.invoke(builder);
        // A missing Intent counts the same as an Intent with no purchase JSON.
        String purchaseJson = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
        if (resultCode == Activity.RESULT_OK && purchaseJson != null) {
            PurchaseData purchase;
            try {
                // The signature extra may be absent, so dataSignature can be null.
                purchase = new PurchaseData(purchaseJson, data.getStringExtra("INAPP_DATA_SIGNATURE"));
            } catch (IllegalArgumentException e) {
                // JSON that does not parse goes to onPurchaseFailed with its
                // IllegalArgumentException, and onPurchased is never reached.
                builder.onPurchaseFailed.invoke(e);
                return Unit.INSTANCE;
            }
            builder.onPurchased.invoke(purchase);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel is reported whatever the Intent holds.
            builder.onCancelled.run();
        } else {
            // For example, RESULT_OK (-1) with no purchase extra fails with a message ending in
            // -1, and a custom result code 1 gives a message ending in 1.
            builder.onPurchaseFailed.invoke(new IllegalStateException("Bazaar's purchase screen gave no purchase: " + resultCode));
        }
        return Unit.INSTANCE;
    }
}
