package androidx.lifecycle;

/**
 * An owner whose lifetime bounds the observers registered for it; an Activity is one.
 */
public interface s_2 {
    boolean isDestroyed();
}
