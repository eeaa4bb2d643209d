/*
 * Builds a StorageResult whose data is the byte array read, or null. The flags argument is not
 * kept.
 */
package result;

import d1.StorageResult;

/**
 * The outcome of a private-data request: data is the bytes read, or null.
 */
public final class LoginResult extends StorageResult {
    public LoginResult(boolean success, byte[] data, int flags) {
        super(success, data);
    }
}
