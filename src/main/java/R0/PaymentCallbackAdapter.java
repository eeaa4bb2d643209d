/*
 * Turns billing outcomes into answers on one PaymentCallback, with kind choosing the case. A
 * consume is wired by handing a kind 3 adapter a PurchasedProductsBuilder, which it fills with
 * kind 4 and kind 5 adapters on the same callback, so whichever outcome comes answers the same
 * call.
 */
package R0;

import E1.PurchasedProductsBuilder;
import G1.PurchaseData;
import M1.Unit;
import O0.PaymentCallback;
import W1.Function1;
import com.falbegir.falbegir.MainActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers Dart with the outcome of a billing call; kind picks which. Kind 1 answers the owned
 * purchases, 2 a failed query, 3 configures a consume's outcomes, 4 answers a consume's success
 * and 5 its failure.
 */
public final class PaymentCallbackAdapter implements Function1 {
    public final PaymentCallback callback;
    public final int kind;

    /**
     * This constructor always builds the kind 1 adapter for owned purchases.
     */
    public PaymentCallbackAdapter(PaymentCallback callback, MainActivity activity) {
        this(callback, 1);
    }

    public PaymentCallbackAdapter(PaymentCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 1: {
                List purchases = new ArrayList();
                // Each PurchaseData becomes the value of MainActivity.buildPurchasePayload, in the
                // same order; an empty list answers with an empty list.
                for (Object purchase : (List) value) {
                    purchases.add(MainActivity.buildPurchasePayload((PurchaseData) purchase));
                }
                callback.success(purchases);
                break;
            }
            case 2:
                // The Throwable's message is sent as details and may be null; the code and the
                // fixed Persian message are the same every time.
                callback.error("BAZAAR_QUERY_FAILED", "دریافت خریدهای بازار ناموفق بود", ((Throwable) value).getMessage());
                break;
            case 3: {
                PurchasedProductsBuilder builder = (PurchasedProductsBuilder) value;
                // Both new adapters share this callback, so whichever of success or failure comes
                // answers the same call.
                builder.onSuccess = new PaymentCallbackAdapter(callback, 4);
                builder.onFailure = new PaymentCallbackAdapter(callback, 5);
                break;
            }
            case 4:
                callback.success(Boolean.TRUE);
                break;
            // Kind 5, and any kind not listed above, is answered here as a consume failure.
            default:
                callback.error("BAZAAR_CONSUME_FAILED", "مصرف خرید در بازار ناموفق بود", ((Throwable) value).getMessage());
        }
        return Unit.INSTANCE;
    }
}
