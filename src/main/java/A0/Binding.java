/*
 * Ties a launch contract to an activity and a request code, so launch needs only the input; the
 * launching itself is done by ItemValueFormatter.launch.
 */
package A0;

import N.ItemValueFormatter;
import android.app.Activity;
import android.content.IntentSender;

/**
 * A launcher registered with b.ServiceRegistry: launches its contract's input under its request
 * code, whose result goes back to the registered callback.
 */
public final class Binding {
    public final Activity activity;
    public final ItemValueFormatter contract;
    public final int requestCode;

    public Binding(Activity activity, ItemValueFormatter contract, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.requestCode = requestCode;
    }

    public void launch(Object input) throws IntentSender.SendIntentException {
        // SendIntentException can only come from an IntentSender launch and passes to the caller
        // unchanged.
        contract.launch(activity, input, requestCode);
    }
}
