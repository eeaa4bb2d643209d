/*
 * Holds a kind number, a method and its arguments as plain Objects; argument reads one named value
 * when the arguments are a Map.
 */
package A;

import java.util.Map;

/**
 * A method call on a channel: the method and its arguments. The same shape also holds any pair,
 * as method and arguments.
 */
public final class MethodCall {
    public final int kind;
    public final Object method;
    public final Object arguments;

    public MethodCall(int kind, Object method, Object arguments) {
        this.kind = kind;
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The named argument, or null when there are no arguments. The arguments must be a Map.
     */
    public Object argument(String key) {
        // Arguments that are not a Map throw ClassCastException, and a key the Map lacks also
        // gives null.
        return arguments == null ? null : ((Map) arguments).get(key);
    }
}
