/*
 * Starts an activity for a result under a request code, and kind decides whether the input is sent
 * as an IntentSender or as an Intent.
 */
package N;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * How an input is launched for a result: kind 3 launches an IntentSender, any other kind an Intent.
 */
public final class ItemValueFormatter {
    public final int kind;

    public ItemValueFormatter(int kind) {
        this.kind = kind;
    }

    public void launch(Activity activity, Object input, int requestCode) throws IntentSender.SendIntentException {
        if (kind == 3) {
            // The input must be an IntentSender; it is sent with no fill-in Intent and no flags,
            // and may throw SendIntentException.
            activity.startIntentSenderForResult((IntentSender) input, requestCode, null, 0, 0, 0);
        } else {
            // Any other kind casts the input to Intent, so an input of the wrong type throws
            // ClassCastException.
            activity.startActivityForResult((Intent) input, requestCode);
        }
    }
}
