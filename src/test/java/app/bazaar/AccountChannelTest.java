/*
 * Drives MainActivity's account channel through its messenger with BazaarStandIn installed or not.
 * It checks the availability answer, the sign-in round trip through a started activity, the
 * last-account lookup, and the errors for a missing or outdated install. Each call idles the main
 * looper so replies posted there are set before the assertions read them.
 */
package app.bazaar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import app.inapp.InAppLoginClient;
import com.falbegir.falbegir.MainActivity;
import java.util.Map;
import l.BazaarUtils;
import o0.AccountProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.BazaarStandIn;
import testing.Reply;

@RunWith(RobolectricTestRunner.class)
public class AccountChannelTest {
    private BazaarStandIn bazaar;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Clearing both singletons keeps a client or provider made by an earlier test from
        // answering this one.
        InAppLoginClient.instance = null;
        AccountProvider.instance = null;
        bazaar = new BazaarStandIn(RuntimeEnvironment.getApplication());
    }

    private Reply call(String method) {
        // The activity is built lazily on the first call, so a test can install BazaarStandIn
        // first. In the availability test it is built before any install, which shows availability
        // is read on each call.
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        Reply reply = new Reply();
        activity.messenger.invokeMethod(MainActivity.ACCOUNT_CHANNEL, method, null, reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void availabilityTellsInstalledAndNeedsUpdate() throws Exception {
        assertEquals(Map.of("installed", false, "needsUpdate", false), call("availability").value);
        // The version boundary: one below the minimum needs an update, and the minimum itself does
        // not.
        bazaar.install(BazaarUtils.IN_APP_LOGIN_MIN_VERSION_CODE - 1);
        assertEquals(Map.of("installed", true, "needsUpdate", true), call("availability").value);
        bazaar.install(BazaarUtils.IN_APP_LOGIN_MIN_VERSION_CODE);
        assertEquals(Map.of("installed", true, "needsUpdate", false), call("availability").value);
    }

    @Test
    public void signInAnswersTheAccountOfTheLoginResult() throws Exception {
        bazaar.install(BazaarUtils.IN_APP_LOGIN_MIN_VERSION_CODE);
        Reply reply = call("signIn");
        Intent login = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(7031, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        assertEquals("ir.cafebazaar.intent.action.IAL", login.getAction());
        assertEquals("com.farsitel.bazaar", login.getPackage());
        assertEquals(activity.getPackageName(), login.getStringExtra("packageName"));
        assertArrayEquals(new int[]{0}, login.getIntArrayExtra("permissionScope"));

        // While the first sign-in waits for its result, a second is refused as busy; the first
        // answers once finishLogin delivers the result.
        assertEquals("BAZAAR_BUSY", call("signIn").code);
        BazaarStandIn.finishLogin(activity, Activity.RESULT_OK, BazaarStandIn.loginResult("account-42"));
        assertEquals("account-42", reply.value);
    }

    @Test
    public void cancelledSignInAnswersAnErrorAndFreesTheNext() throws Exception {
        bazaar.install(BazaarUtils.IN_APP_LOGIN_MIN_VERSION_CODE);
        Reply reply = call("signIn");
        BazaarStandIn.finishLogin(activity, Activity.RESULT_CANCELED, null);
        assertEquals("BAZAAR_SIGN_IN_FAILED", reply.code);

        Reply next = call("signIn");
        // Even RESULT_OK fails when the result intent carries no account, and this second sign-in
        // is not busy because the cancelled one released the slot.
        BazaarStandIn.finishLogin(activity, Activity.RESULT_OK, new Intent());
        assertEquals("BAZAAR_SIGN_IN_FAILED", next.code);
    }

    @Test
    public void lastAccountAnswersBazaarsAccountOrNull() throws Exception {
        bazaar.install(BazaarUtils.IN_APP_LOGIN_MIN_VERSION_CODE);
        Reply none = call("lastAccount");
        // answered separates a null answer from no answer at all.
        assertEquals(true, none.answered);
        assertNull(none.value);
        bazaar.lastAccountId = "account-7";
        assertEquals("account-7", call("lastAccount").value);
    }

    @Test
    public void withoutBazaarSignInAndLastAccountAnswerNotInstalled() throws Exception {
        assertEquals("BAZAAR_NOT_INSTALLED", call("signIn").code);
        assertEquals("BAZAAR_NOT_INSTALLED", call("lastAccount").code);
        bazaar.install(BazaarUtils.IN_APP_LOGIN_MIN_VERSION_CODE - 1);
        assertEquals("BAZAAR_UPDATE_REQUIRED", call("signIn").code);
    }
}
