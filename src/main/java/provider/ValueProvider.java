/*
 * Supplies one value on demand through provide().
 */
package provider;

public interface ValueProvider {
    Object provide();
}
