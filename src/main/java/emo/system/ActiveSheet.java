/*
 * Immutable holder of a sheet index, created only inside this package.
 */
package emo.system;

/**
 * Index of the current sheet; -1 when the current document is not a workbook.
 */
public final class ActiveSheet {
    public final int index;

    ActiveSheet(int index) {
        this.index = index;
    }
}
