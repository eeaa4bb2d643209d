/*
 * Reads the account id from the login screen's result Intent, handing the Intent to a fresh
 * AccountCallback for the parsing.
 */
package A1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import L1.AccountCallback;
import p0.AccountInfo;

/**
 * Bazaar's in-app login for this app's package.
 */
public final class LoginServiceManager {
    public final Context context;

    public LoginServiceManager(Context context) {
        this.context = context;
    }

    /**
     * The account id that the login screen's result carries, or null when the screen was
     * cancelled or gave no account.
     */
    public String readAccountId(int resultCode, Intent data) {
        // Both a RESULT_OK code and an Intent are needed; for example, RESULT_OK with null data
        // returns null without parsing anything.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        // AccountCallback gives null for a missing or blank id, and that null is returned as is.
        AccountInfo account = (AccountInfo) new AccountCallback().invoke(data);
        return account == null ? null : account.accountId;
    }
}
