/*
 * Holds one account id as a fixed value.
 */
package p0;

/**
 * A Bazaar account.
 */
public final class AccountInfo {
    public final String accountId;

    public AccountInfo(String accountId) {
        this.accountId = accountId;
    }
}
