/*
 * Wraps the outcome of a call as one Object; a Failure value marks an error, which exceptionOrNull
 * unwraps.
 */
package M1;

/**
 * The outcome of a call: value holds the value, or a Failure when the call failed.
 */
public final class Result {
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    /**
     * Returns the Throwable of a failure value, or null for any other value.
     */
    public static Throwable exceptionOrNull(Object value) {
        // For example, a Failure holding e gives e, and a List gives null.
        return value instanceof Failure ? ((Failure) value).exception : null;
    }
}
