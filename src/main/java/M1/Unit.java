/*
 * The private constructor leaves INSTANCE as the only Unit; its toString is the word Unit.
 */
package M1;

/**
 * The single value that a function returns when it has nothing to return.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "Unit";
    }
}
