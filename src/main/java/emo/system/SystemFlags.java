/*
 * Holds a single global static flag, false at start, which nothing in this file sets.
 */
package emo.system;

/**
 * Run flags of the program.
 */
public final class SystemFlags {
    /** When true, undoing insert or delete does not write back the recorded cell formats. */
    public static boolean resetCellBuffer;

    private SystemFlags() {
    }
}
