/*
 * No-argument callback; PurchaseBuilder's onCancelled is called through it.
 */
package W1;

public interface Supplier {
    Object run();
}
