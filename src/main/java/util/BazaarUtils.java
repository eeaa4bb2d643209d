/*
 * Wraps Objects.equals and Objects.hashCode: two nulls are equal, null hashes to 0, and otherwise
 * the values' own methods decide.
 */
package util;

import java.util.Objects;

/**
 * Null-safe equality and hashing for value classes.
 */
public final class BazaarUtils {
    private BazaarUtils() {
    }

    public static boolean valuesEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static int valueHash(Object value) {
        return Objects.hashCode(value);
    }
}
