/*
 * One-argument callback; the implementations here return Unit.INSTANCE when they have nothing to
 * return.
 */
package W1;

public interface Function1 {
    Object invoke(Object value);
}
