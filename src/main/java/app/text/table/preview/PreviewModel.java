/*
 * Builds the delimiter dialog's preview table from the source text, split into lines once in the
 * constructor. update cuts up to eight lines from top into cells with DelimiterUtil and works out
 * column edges from font widths. setTopRow and setFlags only store their values, so callers must
 * call update afterwards for getCells and getColumnPositions to change.
 */
package app.text.table.preview;

import app.table.grid.model.TableModel;
import app.text.table.util.DelimiterUtil;
import app.ui.layout.MarginLayout;
import emo.commonkit.font.FontUtility;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Data of the delimiter dialog's preview: the data source's text, one row a paragraph, split into columns by tabs (and the characters the delimiter options select);
 * takes the few visible rows from the row setTopRow gives.
 */
public class PreviewModel implements TableModel {
    /** Background of the preview area. */
    public static final Color BACKGROUND = UIConstants.WINDOW_BACKCOLOR;

    /** Rows taken at a time. */
    private static final int VISIBLE = 8;

    private final String text;

    private final String[] lines;

    /**
     * Six delimiter options, all false until setFlags is called; the caller's array is stored
     * without copying.
     */
    private boolean[] flags = new boolean[6];

    private int top;

    private String[][] cells;

    private int[] columns;

    public PreviewModel(String text) {
        this.text = text;
        // With limit -1 a trailing empty line is kept, so "a\n" gives two rows.
        lines = text.split("\n", -1);
        update();
    }

    /** All text of the data source. */
    public String getText() {
        return text;
    }

    public void setTopRow(int row) {
        // Clamped into the lines, for example with 5 lines a row of 9 becomes 4 and -2 becomes 0.
        top = Math.max(0, Math.min(row, lines.length - 1));
    }

    public void setFlags(boolean[] flags) {
        this.flags = flags;
    }

    /** Splits the visible rows into cells and column edges again by the current top row and delimiter options. */
    public void update() {
        // At most VISIBLE rows; for example, top 4 of 5 lines gives one row.
        int n = Math.min(VISIBLE, lines.length - top);
        cells = new String[n][];
        java.util.List<Integer> widths = new java.util.ArrayList<Integer>();
        FontMetrics fm = FontUtility.getFontMetrics(UIConstants.FONT);
        for (int r = 0; r < n; r++) {
            java.util.List<String> row = new java.util.ArrayList<String>();
            String line = lines[top + r];
            int start = 0;
            // Going up to line.length() inclusive adds the last cell. For example, "a\tb" gives
            // "a" and "b", an empty line gives one empty cell, and two delimiters in a row give an
            // empty cell between them.
            for (int i = 0; i <= line.length(); i++) {
                // A tab is passed as the delimiter, so tabs always split, whatever flags[0] is.
                if (i == line.length() || DelimiterUtil.isDelimiter(flags, line.charAt(i), '\t')) {
                    row.add(line.substring(start, i));
                    start = i + 1;
                }
            }
            cells[r] = row.toArray(new String[0]);
            for (int c = 0; c < cells[r].length; c++) {
                int w = fm.stringWidth(cells[r][c]) + UIConstants.DPIAdjust(8);
                // A row with more cells than any earlier row adds a new column; each column's
                // width is the widest cell in it across the visible rows, plus padding.
                if (c == widths.size()) {
                    widths.add(w);
                }
                widths.set(c, Math.max(widths.get(c), w));
            }
        }
        columns = new int[widths.size()];
        for (int c = 0, x = 0; c < columns.length; c++) {
            // Stores running right edges; for example, widths 30 and 50 give 30 and 80.
            columns[c] = x += widths.get(c);
        }
    }

    public String[][] getCells() {
        return cells;
    }

    public int getRowOffset() {
        return top;
    }

    public int[] getColumnPositions() {
        return columns;
    }

    public int getContentWidth() {
        return columns.length == 0 ? 0 : columns[columns.length - 1];
    }

    public int getContentHeight() {
        // Counts every line, not only the visible ones.
        return lines.length * MarginLayout.MARGIN_D;
    }
}
