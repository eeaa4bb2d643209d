/*
 * Maps string keys to activity request codes, and request codes to result callbacks. register()
 * returns a Binding that carries the key's code. When the activity later gets a result,
 * dispatchResult() looks up that code and passes the result code and Intent to its callback as one
 * KeyValuePair.
 */
package b;

import A0.Binding;
import M1.KeyValuePair;
import N.ItemValueFormatter;
import android.app.Activity;
import android.content.Intent;
import com.falbegir.falbegir.MainActivity;
import java.util.HashMap;
import java.util.Map;
import l.PaymentServiceHolder;

/**
 * The activity-result registry of an activity. Each key gets a request code, counting up from
 * MainActivity.INITIAL_REQUEST_CODE; the result of that code goes to the callback registered last
 * under the key, as a pair of the result code and the data.
 */
public final class ServiceRegistry {
    public final Activity activity;
    private final Map<String, Integer> requestCodes = new HashMap<>();
    private final Map<Integer, PaymentServiceHolder> callbacks = new HashMap<>();

    public ServiceRegistry(Activity activity) {
        this.activity = activity;
    }

    public Binding register(String key, ItemValueFormatter contract, PaymentServiceHolder callback) {
        Integer requestCode = requestCodes.get(key);
        if (requestCode == null) {
            // Codes are never removed, so the map's size is always the next unused offset: the
            // first key gets 0x10000 (65536) and the second 65537. Registering a key again keeps
            // its code and replaces its callback.
            requestCode = MainActivity.INITIAL_REQUEST_CODE + requestCodes.size();
            requestCodes.put(key, requestCode);
        }
        callbacks.put(requestCode, callback);
        return new Binding(activity, contract, requestCode);
    }

    /**
     * Hands the result to its callback; false when no key has the request code.
     */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        PaymentServiceHolder callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        // The callback stays registered after use, so a later result with the same code reaches it
        // again.
        callback.onResult(new KeyValuePair(resultCode, data));
        return true;
    }
}
