/*
 * Value object for picker settings: whether several items may be chosen, whether the photo picker
 * is used, and an optional limit. Equality, hashing and text cover all three fields.
 */
package app.media;

import util.BazaarUtils;

public final class GeneralOptions {
    public final boolean allowMultiple;
    public final boolean usePhotoPicker;
    /**
     * Boxed Long, so unlike the two boolean flags it can be null.
     */
    public final Long limit;

    public GeneralOptions(boolean allowMultiple, boolean usePhotoPicker, Long limit) {
        this.allowMultiple = allowMultiple;
        this.usePhotoPicker = usePhotoPicker;
        this.limit = limit;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(GeneralOptions.class)) {
            return false;
        } else if (this == other) {
            return true;
        } else {
            return BazaarUtils.valuesEqual(this.allowMultiple, ((GeneralOptions) other).allowMultiple) &&
                   BazaarUtils.valuesEqual(this.usePhotoPicker, ((GeneralOptions) other).usePhotoPicker) &&
                   BazaarUtils.valuesEqual(this.limit, ((GeneralOptions) other).limit);
        }
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier fold over allowMultiple, usePhotoPicker and limit, seeded
        // with the class hash.
        return 31 * (31 * (31 * GeneralOptions.class.hashCode() +
                           BazaarUtils.valueHash(this.allowMultiple)) +
                     BazaarUtils.valueHash(this.usePhotoPicker)) +
               BazaarUtils.valueHash(this.limit);
    }

    @Override
    public String toString() {
        return "GeneralOptions(allowMultiple=" + this.allowMultiple +
               ", usePhotoPicker=" + this.usePhotoPicker +
               ", limit=" + this.limit + ")";
    }
}
