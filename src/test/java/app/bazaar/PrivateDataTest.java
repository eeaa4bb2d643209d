/*
 * Checks reading and writing private data through the account channel. It covers a round trip
 * through the bound storage service, a fallback to broadcasts when binding is refused, and errors
 * for a null binder, failing storage and bad arguments. Each call hands back reply.await(), whose
 * answer the assertions read.
 */
package app.bazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import app.inapp.BoundLoginClient;
import app.inapp.BroadcastLoginClient;
import app.inapp.InAppLoginClient;
import com.falbegir.falbegir.MainActivity;
import java.util.Map;
import l.BazaarUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.BazaarStandIn;
import testing.Reply;

@RunWith(RobolectricTestRunner.class)
public class PrivateDataTest {
    /**
     * Non-ASCII text, so the round trips also check that the text survives encoding unchanged.
     */
    private static final String TEXT = "فال امروز: روزی روشن";

    private BazaarStandIn bazaar;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Clearing the singleton makes each test choose its storage client afresh.
        InAppLoginClient.instance = null;
        bazaar = new BazaarStandIn(RuntimeEnvironment.getApplication()).install(BazaarUtils.IN_APP_LOGIN_MIN_VERSION_CODE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Reply call(String method, Object arguments) throws InterruptedException {
        Reply reply = new Reply();
        activity.messenger.invokeMethod(MainActivity.ACCOUNT_CHANNEL, method, arguments, reply);
        return reply.await();
    }

    @Test
    public void writtenTextIsReadBackThroughTheBoundService() throws Exception {
        // Data never written reads back as an empty string, and the first write leaves a
        // BoundLoginClient as the shared client.
        assertEquals("", call("readPrivateData", null).value);
        assertEquals(true, call("writePrivateData", Map.of("data", TEXT)).value);
        assertTrue(InAppLoginClient.instance instanceof BoundLoginClient);
        assertEquals(TEXT, call("readPrivateData", null).value);
    }

    @Test
    public void aStorageServiceThatGivesNoBinderAnswersStorageUnavailable() throws Exception {
        // The shadow maps the storage intent to a component with a null binder, which both methods
        // answer as storage unavailable.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BazaarStandIn.STORAGE_ACTION).setPackage(BazaarStandIn.PACKAGE), new ComponentName(BazaarStandIn.PACKAGE, "InAppStorageService"), null);
        assertEquals("BAZAAR_STORAGE_UNAVAILABLE", call("readPrivateData", null).code);
        assertEquals("BAZAAR_STORAGE_UNAVAILABLE", call("writePrivateData", Map.of("data", TEXT)).code);
    }

    @Test
    public void writtenTextIsReadBackByBroadcastWhenBindingIsRefused() throws Exception {
        // With binding refused, the write still succeeds and the client becomes a
        // BroadcastLoginClient.
        bazaar.refuseStorageBinding();
        assertEquals(true, call("writePrivateData", Map.of("data", TEXT)).value);
        assertTrue(InAppLoginClient.instance instanceof BroadcastLoginClient);
        assertEquals(TEXT, call("readPrivateData", null).value);
    }

    @Test
    public void failuresAndBadArgumentsAreAnsweredWithErrors() throws Exception {
        // A write without a data entry is an argument error.
        assertEquals("BAZAAR_ARGUMENT", call("writePrivateData", Map.of()).code);
        // The size limit sits at 2048 characters: 2049 copies of a single character are refused,
        // and 2048 are accepted.
        assertEquals("BAZAAR_ARGUMENT", call("writePrivateData", Map.of("data", "ف".repeat(2049))).code);
        assertEquals(true, call("writePrivateData", Map.of("data", "ف".repeat(2048))).value);

        bazaar.storeFails = true;
        assertEquals("BAZAAR_STORAGE_UNAVAILABLE", call("readPrivateData", null).code);
        assertEquals("BAZAAR_STORAGE_UNAVAILABLE", call("writePrivateData", Map.of("data", TEXT)).code);
    }
}
