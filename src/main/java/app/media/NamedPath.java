/*
 * Immutable pairing of a name string with a path string.
 */
package app.media;

public final class NamedPath {
    public final String name;
    public final String path;

    public NamedPath(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
