/*
 * Holds isBlank, which scans the characters and stops at the first one that is not white space. An
 * empty string gives true.
 */
package e2;

public final class Base64Utils {
    private Base64Utils() {
    }

    /**
     * True when the text is empty or only white space.
     */
    public static boolean isBlank(String text) {
        // A null text throws NullPointerException at length().
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
