/*
 * Both callbacks start null; a kind 3 PaymentCallbackAdapter fills them in for a consume.
 */
package E1;

import W1.Function1;

/**
 * The outcomes of a billing call: onSuccess gets its value (the owned purchases, or Unit for a
 * consume), onFailure the Throwable.
 */
public final class PurchasedProductsBuilder {
    public Function1 onSuccess;
    public Function1 onFailure;
}
