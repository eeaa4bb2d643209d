/*
 * Static guards that throw with a message naming what was missing: the first always throws, and
 * the two null checks throw NullPointerException only on null.
 */
package X1;

/**
 * Null checks that name what was missing.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        // For example, for "cache" the message reads: lateinit property cache has not been
        // initialized.
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNullParameter(Object value, String parameterName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + parameterName);
        }
    }
}
