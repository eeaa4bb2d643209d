/*
 * Queues each account request with its converter and callback, runs a ThunkAction with the
 * caller's owner and authResult, and then broadcasts the lookup to the Bazaar package. When the
 * answer arrives, invoke() converts it once for each waiting request. It reports each conversion
 * as a successful StorageResult and empties the queue, so each request is answered once.
 */
package o0;

import L1.AccountCallback;
import M1.KeyValuePair;
import M1.Unit;
import W1.Function1;
import android.content.Context;
import android.content.Intent;
import androidx.lifecycle.LifecycleOwner;
import app.bazaar.StorageResultCallback;
import app.bazaar.ThunkAction;
import d1.StorageResult;
import java.util.ArrayList;
import java.util.List;
import l.BazaarUtils;

/**
 * Asks Bazaar by broadcast for the last signed-in account. Bazaar answers by a broadcast that
 * AuthReceiver receives; every request that waits then gets the account, or null when there is
 * none.
 */
public final class AccountProvider implements Function1 {
    public static final String ACTION_LAST_ACCOUNT = "com.farsitel.bazaar.lastAccount";
    /**
     * One shared instance, created on the first getInstance call. It holds the application
     * context, so it does not keep an activity alive.
     */
    public static AccountProvider instance;

    public final Context context;
    public final AuthResult authResult = new AuthResult(this);
    private final List<KeyValuePair> waiting = new ArrayList<>();

    private AccountProvider(Context context) {
        this.context = context;
    }

    public static synchronized AccountProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AccountProvider(context.getApplicationContext());
        }
        return instance;
    }

    public void fetchLastAccount(LifecycleOwner owner, StorageResultCallback callback, AccountCallback accountCallback) {
        // Queued before the broadcast goes out, so an answer cannot arrive for a request that is
        // not yet in the list.
        waiting.add(new KeyValuePair(callback, accountCallback));
        new ThunkAction(1, owner, authResult).run();
        Intent intent = new Intent(ACTION_LAST_ACCOUNT);
        intent.setPackage(BazaarUtils.PACKAGE_NAME);
        intent.putExtra("packageName", context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Bazaar's answer, on the main thread.
     */
    @Override
    public Object invoke(Object answer) {
        // Copied and cleared first, so a request added by a callback during the loop waits for the
        // next answer instead of getting this one.
        List<KeyValuePair> answered = new ArrayList<>(waiting);
        waiting.clear();
        for (KeyValuePair request : answered) {
            // Each request's own AccountCallback turns the raw answer into the account object,
            // which may be null. The result is still always marked successful.
            Object account = ((AccountCallback) request.second).invoke(answer);
            ((StorageResultCallback) request.first).onStringResult(new StorageResult(true, account));
        }
        return Unit.INSTANCE;
    }
}
