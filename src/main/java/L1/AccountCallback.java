/*
 * Function1 that reads the accountId extra from an Intent; a missing or blank id gives null, and
 * any other id gives an AccountInfo.
 */
package L1;

import W1.Function1;
import android.content.Intent;
import e2.Base64Utils;
import p0.AccountInfo;

/**
 * Turns an answer of Bazaar (an Intent carrying "accountId") into the AccountInfo, or null when it
 * names no account.
 */
public final class AccountCallback implements Function1 {
    @Override
    public Object invoke(Object answer) {
        String accountId = ((Intent) answer).getStringExtra("accountId");
        // The null check comes first, so isBlank is never given null.
        return accountId == null || Base64Utils.isBlank(accountId) ? null : new AccountInfo(accountId);
    }
}
