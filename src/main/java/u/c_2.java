/*
 * Declares two methods, g and i, each taking one C.a_2 listener.
 */
package u;

public interface c_2 {
    void g(C.a_2 listener);

    void i(C.a_2 listener);
}
