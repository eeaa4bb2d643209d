package C;

/**
 * A listener that u.c_2 adds and removes.
 */
public interface a_2 {
}
