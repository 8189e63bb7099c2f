/*
 * Derives a row's height from its cell text at 20 pixels per line, counting each character as a
 * line for styles that affect row height. adjustRowHeights applies the result to every row in a
 * span whose height was not set by hand.
 */
package emo.ss1.style;

import app.core.model.AuthorInfo;

import emo.doors.undo.UndoableAction;

/**
 * Row height computing: 20 pixels per line of text, vertical or rotated text by character count.
 */
public final class PageMetrics {
    static final int LINE = 20;

    private PageMetrics() {
    }

    /** Row height that row row needs for its text and styles. */
    static int computeRowHeight(AuthorInfo sheet, int row) {
        int height = LINE;
        // Scans columns 0 through max(cellCount, 1) + 254, so a row with 3 cells is scanned over
        // columns 0..257.
        for (int c = 0; c < Math.max(sheet.getCellCount(row), 1) + 255; c++) {
            Object value = sheet.getCellValue(row, c);
            if (value != null) {
                String text = String.valueOf(value);
                CellStyle cs = sheet.getBook().getStyles().getStyle(sheet.getEffectiveStyleIndex(row, c), true);
                // Styles that affect row height count one line per character. Other styles count
                // newline-separated lines, and because the limit is -1 trailing empty lines count
                // too: "a\n" is 2 lines, 40 pixels.
                int lines = cs != null && cs.affectsRowHeight() ? text.length() : text.split("\n", -1).length;
                // height starts at LINE, so a row with no values, or only one-line text, stays at
                // 20.
                height = Math.max(height, LINE * lines);
            }
        }
        return height;
    }

    /** Layout sizes of style cs: {row height}. */
    static int[] getMetrics(CellStyle cs) {
        // The only entry is row height: 60 for styles that affect it, else 20.
        return new int[] {cs.affectsRowHeight() ? LINE * 3 : LINE};
    }

    /** Recomputes rows row1..row2 whose height was not set by hand. */
    public static void adjustRowHeights(AuthorInfo sheet, int row1, int row2, UndoableAction undo) {
        for (int r = row1; r <= row2; r++) {
            if (!sheet.hasCustomRowHeight(r)) {
                sheet.setRowHeight(r, computeRowHeight(sheet, r), false, undo);
            }
        }
    }
}
