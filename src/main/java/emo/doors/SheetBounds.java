package emo.doors;

/**
 * Sheet size: row and column numbers of the last row and column (from 0).
 */
public final class SheetBounds {
    /**
     * These are last indices, so the counts are one more, matching ReferenceParser.MAX_ROWS and
     * MAX_COLS.
     */
    public static final int MAX_ROW = 1048575, MAX_COLUMN = 16383;

    private SheetBounds() {
    }
}
