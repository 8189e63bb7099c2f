/*
 * Two parallel arrays: SIZE_NAMES[i] is the text for SIZE_VALUES[i], so both must keep the same
 * length and order.
 */
package emo.system.dialogs;

/**
 * Standard font sizes of new workbooks: names match point values one to one.
 */
public interface FontSizeTable {
    String[] SIZE_NAMES = {"6", "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"};

    int[] SIZE_VALUES = {6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72};
}
