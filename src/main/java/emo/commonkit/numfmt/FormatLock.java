/*
 * A single global flag that other code sets and clears around number-format rewrites.
 */
package emo.commonkit.numfmt;

/**
 * Set while the number format is rewritten elsewhere: the cell format dialog's OK does nothing meanwhile.
 */
public final class FormatLock {
    public static boolean active;

    private FormatLock() {
    }
}
