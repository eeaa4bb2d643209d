/*
 * Checks MainActivity's billing channel with BazaarBillingStandIn: availability, listing and
 * consuming owned purchases, one purchase at a time, and the argument and connection errors. start
 * builds the activity and idles the main looper so the service connection settles. call then reads
 * each reply straight after invokeMethod, without idling again.
 */
package app.bazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.falbegir.falbegir.MainActivity;
import java.util.List;
import java.util.Map;
import l.BazaarUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.BazaarBillingStandIn;
import standin.BazaarStandIn;
import testing.Reply;

@RunWith(RobolectricTestRunner.class)
public class BillingChannelTest {
    private BazaarBillingStandIn billing;
    private MainActivity activity;

    private void start(boolean withBazaar) {
        // start(false) installs neither BazaarStandIn nor BazaarBillingStandIn, and the last test
        // then expects installed and connected both to be false.
        if (withBazaar) {
            new BazaarStandIn(RuntimeEnvironment.getApplication()).install(BazaarUtils.IN_APP_LOGIN_MIN_VERSION_CODE);
            billing = new BazaarBillingStandIn(RuntimeEnvironment.getApplication());
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Reply call(String method, Map<String, String> arguments) {
        Reply reply = new Reply();
        activity.messenger.invokeMethod(MainActivity.BILLING_CHANNEL, method, arguments, reply);
        return reply;
    }

    @Test
    public void availabilityTellsInstalledAndConnected() throws Exception {
        start(true);
        assertEquals(Map.of("installed", true, "connected", true), call("availability", null).value);
    }

    @Test
    public void pendingPurchasesAndConsumeFollowWhatBazaarOwns() throws Exception {
        start(true);
        assertEquals(List.of(), call("pendingPurchases", null).value);
        // markPurchase makes the billing double own a purchase and returns its token, which
        // pendingPurchases must echo along with the product and payload.
        String token = billing.markPurchase("coins", "payload-1");
        List<Map> owned = (List<Map>) call("pendingPurchases", null).value;
        assertEquals(1, owned.size());
        assertEquals("coins", owned.get(0).get("productId"));
        assertEquals(token, owned.get(0).get("purchaseToken"));
        assertEquals("payload-1", owned.get(0).get("payload"));

        // A consumed token leaves the owned list empty, so consuming it again is refused with
        // CONSUME_FAILED.
        assertEquals(true, call("consume", Map.of("purchaseToken", token)).value);
        assertEquals(List.of(), call("pendingPurchases", null).value);
        assertEquals("BAZAAR_CONSUME_FAILED", call("consume", Map.of("purchaseToken", token)).code);
    }

    @Test
    public void purchaseAnswersCancelledOrTheMarkedPurchaseAndOneRunsAtATime() throws Exception {
        start(true);
        Reply first = call("purchase", Map.of("productId", "coins", "payload", "p"));
        // The first purchase is still waiting for its result, so a second one is refused as busy.
        assertEquals("BAZAAR_BUSY", call("purchase", Map.of("productId", "gems", "payload", "p")).code);
        // Finishing with nothing marked answers CANCELLED and must leave the activity's connecting
        // flag cleared.
        billing.finishPurchase(activity);
        assertEquals("BAZAAR_CANCELLED", first.code);
        assertFalse(activity.connecting);

        // With the purchase marked first, the same flow answers a map for the bought product.
        billing.markPurchase("coins", "p");
        Reply second = call("purchase", Map.of("productId", "coins", "payload", "p"));
        billing.finishPurchase(activity);
        assertEquals("coins", ((Map) second.value).get("productId"));
    }

    @Test
    public void badArgumentsAndCallsBeforeConnectingAreAnsweredWithErrors() throws Exception {
        start(false);
        assertEquals(Map.of("installed", false, "connected", false), call("availability", null).value);
        // Arguments are checked before the connection: a blank productId, a missing payload and an
        // empty token all answer BAZAAR_ARGUMENT even with no billing connected.
        assertEquals("BAZAAR_ARGUMENT", call("purchase", Map.of("productId", " ", "payload", "p")).code);
        assertEquals("BAZAAR_ARGUMENT", call("purchase", Map.of("productId", "coins")).code);
        assertEquals("BAZAAR_ARGUMENT", call("consume", Map.of("purchaseToken", "")).code);
        assertEquals("BAZAAR_NOT_CONNECTED", call("pendingPurchases", null).code);
        assertEquals("BAZAAR_NOT_CONNECTED", call("consume", Map.of("purchaseToken", "t")).code);
        assertEquals("BAZAAR_NOT_CONNECTED", call("purchase", Map.of("productId", "coins", "payload", "p")).code);
    }
}
