/*
 * Ties a list to its sheet cells by writing the table style into each cell's format. The
 * constructor may move the data down for a generated header row, then paints the cells and
 * registers the list in the workbook's elements; setStyle and applyRange repaint later. All three
 * record undo edits before touching cells, and the Swap edit restores the list's own fields. The
 * saved map holds each cell's format from before it first entered the table, so repaints start
 * from that format and cells leaving the range get it back.
 */
package g.border.style;

import app.cell.CellStyleInfo;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.commonkit.ColorUtil2;
import emo.commonkit.CommandRunner;
import emo.doors.CellRange;
import emo.doors.edit.BaseEdit;
import emo.doors.undo.UndoableAction;
import emo.ss1.edit.RectEdit;
import emo.ss1.style.CellStyle;
import emo.ss1.undo.CellRangeEdit;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A list (table) on a sheet: range, header row, table style. The style is written as the formats (fill, borders) of the range's cells;
 * a cell's own format is noted when it enters the table and restored when it leaves. A new one is added to the workbook's lists (Workbook2.getElements).
 */
public class MergeInfo {
    private final AuthorInfo sheet;
    private CellRange range;
    private final boolean header;
    private CellBorderSet style;
    private boolean keep;
    /** Cells' own style indexes before entering the table, keyed row << 32 | column. */
    private final Map<Long, Integer> saved = new HashMap<Long, Integer>();

    /**
     * Creates a list on range of sheet with style style; with keep true the cells' own formats override the table style, else the style overrides.
     * With header false the range moves down a row and the first row gets headers “列1”“列2”.... Changes are recorded in undo.
     */
    public MergeInfo(AuthorInfo sheet, CellRange range, boolean header, UndoableAction undo, CellBorderSet style, boolean keep) {
        this.sheet = sheet;
        this.range = new CellRange(range);
        this.header = true; // Without a header row, a header row was inserted below
        this.style = style;
        this.keep = keep;
        int r1 = range.getStartRow(), c1 = range.getStartCol(), r2 = range.getEndRow(), c2 = range.getEndCol();
        if (!header) {
            // The edit spans one row past r2 because every value moves down a row.
            undo.addEdit(new CellRangeEdit(sheet, r1, c1, r2 + 1, c2));
            for (int c = c1; c <= c2; c++) {
                // Walking upward moves each cell before the one above overwrites it. With rows 2
                // to 4, row 4 goes to 5, 3 to 4 and 2 to 3, which leaves row 2 free for the
                // header.
                for (int r = r2; r >= r1; r--) {
                    sheet.setCellValue(r + 1, c, sheet.getCellValue(r, c));
                }
                // The header text ends in the column's 1-based number within the range, so the
                // third column gets 3.
                sheet.setCellValue(r1, c, "\u5217" + (c - c1 + 1));
            }
            this.range.setEndRow(r2 + 1);
        }
        // Added before paint changes the formats, and it covers the range including any added row.
        undo.addEdit(new RectEdit(sheet, r1, c1, this.range.getEndRow(), c2));
        paint();
        Workbook2 book = sheet.getWorkbook();
        // The workbook's own vector is extended and handed back through setElements, so
        // MergeFinder.findAll sees the new list.
        Vector list = book.getElements();
        list.add(this);
        book.setElements(list);
    }

    /** Creates a list with the workbook's default table style. */
    public MergeInfo(AuthorInfo sheet, CellRange range, boolean header, UndoableAction undo, boolean keep) {
        // The workbook's extension 10 must be the MergeFinder, or the cast fails.
        this(sheet, range, header, undo, ((MergeFinder) sheet.getWorkbook().getExtension(10)).getDefault(), keep);
    }

    public CellRange getRange() {
        return range;
    }

    public AuthorInfo getSheet() {
        return sheet;
    }

    /** The list has a header row. */
    public boolean isRowMerge() {
        return header;
    }

    /** Relation to range r on sheet: 0 intersects, 1 list inside r, 2 r inside list, 3 disjoint or on another sheet. */
    public int relationTo(AuthorInfo sheet, CellRange r) {
        // Example: for a list at rows 2 to 5, r at rows 1 to 9 on the same sheet gives 1, rows 3
        // to 4 gives 2, and rows 4 to 8 gives 0.
        if (sheet != this.sheet || !range.intersects(r)) {
            return 3;
        }
        // Equal ranges give 1, because r enclosing the list is tested first.
        return r.encloses(range) ? 1 : range.encloses(r) ? 2 : 0;
    }

    /** No cell in the range has a value. */
    public boolean isAreaFree(int r1, int c1, int r2, int c2) {
        return values(r1, c1, r2, c2).isEmpty();
    }

    /** Switches to table style style (keep as in the constructor); changes recorded in undo. */
    public void setStyle(CellBorderSet style, boolean keep, UndoableAction undo) {
        undo.addEdit(new RectEdit(sheet, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()));
        CellBorderSet oldStyle = this.style;
        boolean oldKeep = this.keep;
        // The lambdas capture both the old and the new values, so undo and redo can switch the
        // fields back and forth any number of times; the cells' formats are covered by the
        // RectEdit added first.
        undo.addEdit(new Swap(() -> { this.style = oldStyle; this.keep = oldKeep; }, () -> { this.style = style; this.keep = keep; }));
        this.style = style;
        this.keep = keep;
        paint();
    }

    /**
     * Changes the list to range (r1, c1)-(r2, c2): on overlap with another list shows w11431 and returns false; else records the change in the workbook's undo history and returns true.
     */
    public boolean applyRange(int r1, int c1, int r2, int c2) {
        MergeFinder finder = (MergeFinder) sheet.getWorkbook().getExtension(10);
        for (MergeInfo t : finder.findAll(sheet, r1, c1, r2, c2)) {
            // The list itself is found whenever the new range touches its current one, so only
            // other lists count as an overlap.
            if (t != this) {
                emo.system.MessageBox.show("w11431");
                return false;
            }
        }
        UndoableAction undo = new UndoableAction();
        CellRange old = range, next = new CellRange(r1, c1, r2, c2);
        // The edit covers the union of both ranges, so cells that leave and cells that enter are
        // both recorded; e.g. old rows 2 to 5 and new rows 4 to 8 give rows 2 to 8.
        undo.addEdit(new RectEdit(sheet, Math.min(r1, old.getStartRow()), Math.min(c1, old.getStartCol()),
            Math.max(r2, old.getEndRow()), Math.max(c2, old.getEndCol())));
        // Only the range field is swapped on undo and redo.
        undo.addEdit(new Swap(() -> range = old, () -> range = next));
        for (int r = old.getStartRow(); r <= old.getEndRow(); r++) {
            for (int c = old.getStartCol(); c <= old.getEndCol(); c++) {
                if (!next.contains(r, c)) {
                    // Removing the saved entry gives the cell its own format back and lets a later
                    // re-entry record it anew.
                    sheet.setStyleIndex(r, c, saved.remove(((long) r << 32) | c));
                }
            }
        }
        // The range is switched before paint, so entering cells get their own format saved and the
        // table style applied.
        range = next;
        paint();
        undo.commit();
        CommandRunner.execute(undo, sheet.getWorkbook(), "\u8c03\u6574\u5217\u8868\u5927\u5c0f");
        return true;
    }

    /** Writes the table style into the formats of the range's cells: the first row as header row, the rest banded. */
    private void paint() {
        Workbook2 book = sheet.getWorkbook();
        // n rows and m columns; i and j below are offsets inside the range.
        int r1 = range.getStartRow(), c1 = range.getStartCol(), n = range.getRowCount(), m = range.getColumnCount();
        // Passed to every resolveStyle call; the first flag is the header flag.
        boolean[] on = {header, false, true, false, false, false};
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                int row = r1 + i, col = c1 + j;
                // The cell's own format is read only the first time the cell is painted. Later
                // paints reuse it, so a style change starts from the cell's format and not from
                // the previous table style.
                int own = saved.computeIfAbsent(((long) row << 32) | col, k -> sheet.getStyleIndex(row, col));
                // A negative index means the cell has no format of its own, so an empty style is
                // the base; a stored style is cloned before merge changes it.
                CellStyle base = own >= 0 ? (CellStyle) book.getStyles().get(own).clone() : new CellStyle(book);
                // Rows map to 0 for the first, 4 for the last and alternating 1, 2 between;
                // columns map to 0, 4 and cycling 1, 2, 3. With 5 rows, i = 0 to 4 gives 0, 1, 2,
                // 1, 4.
                CellStyle table = cellStyle(style.resolveStyle(i == 0 ? 0 : i == n - 1 ? 4 : 1 + (i - 1) % 2,
                    j == 0 ? 0 : j == m - 1 ? 4 : 1 + (j - 1) % 3, on, book), book);
                // With keep, the cell's own format is merged into the table style; otherwise the
                // table style is merged into the cell's format.
                if (keep) {
                    table.merge(base);
                    base = table;
                } else {
                    base.merge(table);
                }
                // addStyle yields the index of the merged style in the workbook's list, and the
                // cell then refers to that index.
                sheet.setStyleIndex(row, col, book.getStyles().addStyle(base));
            }
        }
    }

    /** The cell style of table style format f: fill and four borders. */
    private static CellStyle cellStyle(CellStyleInfo f, Workbook2 book) {
        CellStyle cs = new CellStyle(book);
        // A null format gives a style with no fill and no borders.
        if (f == null) {
            return cs;
        }
        if (f.hasBackground) {
            cs.setFillColor(book, ColorUtil2.getColor(book.getPalette(), 268435479, f.colorIndex));
        }
        // The four arrays share the order top, left, right, bottom, matching the indexes of
        // lineStyle, lineWidth, lineColor and EDGE_BITS.
        boolean[] has = {f.hasTopBorder, f.hasLeftBorder, f.hasRightBorder, f.hasBottomBorder};
        int[] type = {f.topBorderIndex, f.leftBorderIndex, f.rightBorderIndex, f.bottomBorderIndex};
        int[] width = {f.topBorderWidth, f.leftBorderWidth, f.rightBorderWidth, f.bottomBorderWidth};
        java.awt.Color[] color = {f.topBorderColor, f.leftBorderColor, f.rightBorderColor, f.bottomBorderColor};
        for (int i = 0; i < 4; i++) {
            // A side is written only when it is flagged and has a non-negative type; each written
            // side adds its bit to borderMask.
            if (has[i] && type[i] >= 0) {
                cs.lineStyle[i] = type[i];
                cs.lineWidth[i] = width[i];
                cs.lineColor[i] = color[i];
                cs.borderMask |= CellStyle.EDGE_BITS[i];
            }
        }
        // These flags follow the format's border flags even where a negative type left the line
        // unset.
        cs.topBorder = has[0];
        cs.leftBorder = has[1];
        cs.rightBorder = has[2];
        cs.bottomBorder = has[3];
        return cs;
    }

    /** Values of cells with values in the range, keyed row << 32 | column. */
    private Map<Long, Object> values(int r1, int c1, int r2, int c2) {
        Map<Long, Object> v = new HashMap<Long, Object>();
        for (int r = r1; r <= r2; r++) {
            for (int c = c1; c <= c2; c++) {
                // Keys use the same row << 32 | column packing as saved; e.g. row 2, column 3
                // gives 8589934595.
                if (sheet.getCellValue(r, c) != null) {
                    v.put(((long) r << 32) | c, sheet.getCellValue(r, c));
                }
            }
        }
        return v;
    }

    /** Edit that runs back on undo and forth on redo. */
    private static class Swap extends BaseEdit {
        private final Runnable back, forth;

        Swap(Runnable back, Runnable forth) {
            this.back = back;
            this.forth = forth;
        }

        public boolean undo() {
            // The action runs only when the base edit agrees to undo, so a refused undo leaves the
            // list unchanged.
            if (!super.undo()) {
                return false;
            }
            back.run();
            return true;
        }

        public boolean redo() {
            // The same guard applies on redo.
            if (!super.redo()) {
                return false;
            }
            forth.run();
            return true;
        }
    }
}
