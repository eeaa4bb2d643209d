package M1;

/**
 * The outcome of a call: e holds the value, or a d_2 when the call failed.
 */
public final class e_2 {
    public final Object e;

    public e_2(Object value) {
        this.e = value;
    }

    /**
     * Returns the Throwable of a failure value, or null for any other value.
     */
    public static Throwable a(Object value) {
        return value instanceof d_2 ? ((d_2) value).exception : null;
    }
}
