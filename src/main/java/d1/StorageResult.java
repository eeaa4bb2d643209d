/*
 * Carries a request's success flag and its data. LoginResult holds bytes in data, while account
 * lookups use this class directly with the account as data.
 */
package d1;

/**
 * The outcome of a request to Bazaar: whether it succeeded, and its data (null when none).
 */
public class StorageResult {
    public final boolean success;
    public final Object data;

    public StorageResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }
}
