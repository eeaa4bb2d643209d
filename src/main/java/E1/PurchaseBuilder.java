/*
 * Every callback starts null; the configure step in PaymentManagerFactory must set those it will
 * call.
 */
package E1;

import W1.Function1;
import W1.Supplier;

/**
 * The outcomes of one purchase: onPurchased gets the PurchaseData, the failures their Throwable.
 */
public final class PurchaseBuilder {
    public Function1 onPurchased;
    public Supplier onCancelled;
    public Function1 onPurchaseFailed;
    public Function1 onFlowFailed;
}
