/*
 * Holds the product id and payload for a purchase, both fixed at construction, plus inCutout,
 * which stays false until it is set.
 */
package J1;

/**
 * A product to buy, with the payload that Bazaar returns in the purchase. inCutout tells Bazaar
 * that the app draws into the display cutout.
 */
public final class PurchaseRequest {
    public final String productId;
    public final String payload;
    public boolean inCutout;

    public PurchaseRequest(String productId, String payload) {
        this.productId = productId;
        this.payload = payload;
    }
}
