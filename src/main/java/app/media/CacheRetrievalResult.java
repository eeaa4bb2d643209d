/*
 * Value object for the outcome of a cache retrieval: a media type, an error and a list of paths,
 * each stored as the constructor receives it. equals, hashCode and toString all derive from those
 * three fields in the same order.
 */
package app.media;

import java.util.List;

import util.BazaarUtils;

public final class CacheRetrievalResult {
    public final MediaType type;
    public final CacheRetrievalError error;
    /**
     * Raw List: no element type is enforced here, and equality compares it through
     * BazaarUtils.valuesEqual.
     */
    public final List paths;

    public CacheRetrievalResult(MediaType type, CacheRetrievalError error, List paths) {
        this.type = type;
        this.error = error;
        this.paths = paths;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(CacheRetrievalResult.class)) {
            return false;
        } else if (this == other) {
            return true;
        } else {
            return BazaarUtils.valuesEqual(this.type, ((CacheRetrievalResult) other).type) &&
                   BazaarUtils.valuesEqual(this.error, ((CacheRetrievalResult) other).error) &&
                   BazaarUtils.valuesEqual(this.paths, ((CacheRetrievalResult) other).paths);
        }
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier fold as CacheRetrievalError, seeded with this class's hash,
        // so equal results hash alike.
        return 31 * (31 * (31 * CacheRetrievalResult.class.hashCode() +
                           BazaarUtils.valueHash(this.type)) +
                     BazaarUtils.valueHash(this.error)) +
               BazaarUtils.valueHash(this.paths);
    }

    @Override
    public String toString() {
        return "CacheRetrievalResult(type=" + this.type +
               ", error=" + this.error +
               ", paths=" + this.paths + ")";
    }
}
