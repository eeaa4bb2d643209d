/*
 * Pairs an authority with its root-name-to-directory map, which the provider builds from XML and
 * openFile searches by name.
 */
package u;

import java.util.Map;

/**
 * The roots that one authority of the file provider shares: roots maps a root name to its directory.
 */
public final class PathStrategy {
    public final String authority;
    public final Map roots;

    public PathStrategy(String authority, Map roots) {
        this.authority = authority;
        this.roots = roots;
    }
}
