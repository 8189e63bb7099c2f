package emo.ss1;

/**
 * Format table of a workbook: from format indexes found to usable style indexes.
 */
public interface SheetStyleTable {
    /** index when the style at index is in the table, else -1 (also for -1). */
    int resolve(int index);
}
