/*
 * Gives the size of an Iterable without walking it.
 */
package N1;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * The size of a collection, or 10 for an iterable whose size is unknown.
     */
    public static int collectionSizeOrDefault(Iterable iterable) {
        // For example, a List of 3 gives 3, while an Iterable that is not a Collection gives 10
        // and is never iterated.
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
