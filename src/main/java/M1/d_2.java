package M1;

/**
 * The failure value held in an e_2.
 */
public final class d_2 {
    public final Throwable exception;

    public d_2(Throwable exception) {
        this.exception = exception;
    }
}
