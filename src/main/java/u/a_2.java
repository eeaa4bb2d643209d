package u;

import java.util.Map;

/**
 * The roots that one authority of the file provider shares: b maps a root name to its directory.
 */
public final class a_2 {
    public final String a;
    public final Map b;

    public a_2(String authority, Map roots) {
        this.a = authority;
        this.b = roots;
    }
}
