/*
 * Wraps a Throwable so that Result can tell a failure apart from a value.
 */
package M1;

/**
 * The failure value held in a Result.
 */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
