/*
 * Value object pairing an error code with a message. Equality, hashing and text are all built from
 * both fields through BazaarUtils.
 */
package app.media;

import util.BazaarUtils;

public final class CacheRetrievalError {
    public final String code;
    public final String message;

    public CacheRetrievalError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        // Requiring the exact runtime class means an object of any other type is never equal, even
        // when its fields match.
        if (other == null || !other.getClass().equals(CacheRetrievalError.class)) {
            return false;
        } else if (this == other) {
            return true;
        } else {
            return BazaarUtils.valuesEqual(this.code, ((CacheRetrievalError) other).code) &&
                   BazaarUtils.valuesEqual(this.message, ((CacheRetrievalError) other).message);
        }
    }

    @Override
    public int hashCode() {
        // Computes 31 * (31 * classHash + hash(code)) + hash(message), over the same two fields
        // equals compares.
        return 31 * (31 * CacheRetrievalError.class.hashCode() + BazaarUtils.valueHash(this.code)) +
               BazaarUtils.valueHash(this.message);
    }

    @Override
    public String toString() {
        return "CacheRetrievalError(code=" + this.code + ", message=" + this.message + ")";
    }
}
