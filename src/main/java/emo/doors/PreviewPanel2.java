/*
 * Static check for fill numbers; holds no state.
 */
package emo.doors;

/**
 * Background and texture numbers: -1 is auto (follows the master), above 0 a fill in the attribute library; Integer.MAX_VALUE is unset.
 */
public final class PreviewPanel2 {
    private PreviewPanel2() {
    }

    /** Whether id can be a fill number (-1 or a library row, not unset). */
    public static boolean isValid(int id) {
        // So -1 and 5 pass, while -2 and Integer.MAX_VALUE fail.
        return id >= -1 && id != Integer.MAX_VALUE;
    }
}
