/*
 * Keeps the format layer of a sheet in a CellGrid shifted by one. Sheet row -1 and column -1
 * therefore land in grid row 0 (column defaults) and grid column 0 (row defaults). Style lookups
 * fall back from cell to row, column and sheet, and format methods map indexes through the
 * workbook's format table. Cell contents live in the AuthorInfo map; their keys pack the row into
 * the high 32 bits and the column into the low 32 bits. Methods that cast this to AuthorInfo work
 * only when the object is one.
 */
package emo.ss1;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import app.format.CellFormat;

import emo.doors.SheetBounds;
import emo.doors.undo.UndoableAction;
import emo.ss1.cells.CellIterator;

import engine.sheet.model.CellEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Format layer of a sheet: style indexes of cells, rows and columns (-1 inherit, -2 don't), the sheet's default style, row heights.
 * Cell values are in the sheet (AuthorInfo).
 */
public class SheetModel {
    /** The workbook the sheet is in. */
    public final Workbook2 workbook;

    /** Default style index of new cells: -1 for none. */
    public int defaultStyleIndex = -1;

    private final CellGrid grid = new CellGrid();

    private int sheetStyle = -1;

    /** Row heights (pixels); rows in custom were set by hand. */
    private final Map<Integer, Integer> heights = new HashMap<Integer, Integer>();

    private final java.util.Set<Integer> custom = new java.util.HashSet<Integer>();

    protected SheetModel(Workbook2 workbook) {
        this.workbook = workbook;
    }

    public CellGrid getCellGrid() {
        return grid;
    }

    /** Style index of cell (row, col); with row -1 the column's default style, with col -1 the row's. */
    public int getStyleIndex(int row, int col) {
        // Adds 1 to reach grid coordinates; e.g. the default of column 4 is getStyleIndex(-1, 4),
        // which is read from grid (0, 5).
        CellEntry e = grid.get(row + 1, col + 1);
        return e == null ? -1 : e.getStyleIndex();
    }

    public void setStyleIndex(int row, int col, int index) {
        CellEntry e = grid.get(row + 1, col + 1);
        // A missing cell gets a new entry with no object; with index -1 that entry carries
        // nothing, so putEntry clears the cell instead of storing it.
        grid.putEntry(row + 1, col + 1, e == null ? new CellEntry(null, index) : e.withStyleIndex(index));
    }

    public int getRowStyleIndex(int row) {
        return getStyleIndex(row, -1);
    }

    public void setRowStyleIndex(int row, int index) {
        setStyleIndex(row, -1, index);
    }

    public int getColumnStyleIndex(int col) {
        return getStyleIndex(-1, col);
    }

    public void setColumnStyleIndex(int col, int index) {
        setStyleIndex(-1, col, index);
    }

    public int getSheetStyleIndex() {
        return sheetStyle;
    }

    public void setSheetStyleIndex(int index) {
        sheetStyle = index;
    }

    /**
     * Style index the cell really uses: its own, else the row's, column's or sheet's default in turn; 0 (default style) for -2 or none.
     */
    public int getEffectiveStyleIndex(int row, int col) {
        // The first value other than -1 ends the search, so -2 blocks inheritance and max turns it
        // into 0; e.g. cell -1, row -2, column 7 gives 0, while cell -1, row -1, column 7 gives 7.
        for (int index : new int[] {getStyleIndex(row, col), getRowStyleIndex(row), getColumnStyleIndex(col), sheetStyle}) {
            if (index != -1) {
                return Math.max(index, 0);
            }
        }
        return 0;
    }

    public CellEntry getCellEntry(int row, int col) {
        return grid.get(row + 1, col + 1);
    }

    public void setCellEntry(int row, int col, CellEntry entry) {
        grid.putEntry(row + 1, col + 1, entry);
    }

    /** Number of columns with format entries in row row (columns with a default style when row is -1). */
    public int getCellCount(int row) {
        return grid.getColumnCount(row + 1);
    }

    /** Number of rows with format entries (last row number plus 1). */
    public int getMaxRow() {
        // Grid rows start at 1, so the highest one equals the last sheet row plus 1; entries only
        // in grid row 0 give 0.
        return grid.getRowCount();
    }

    public int getRowCount() {
        return grid.getRowCount();
    }

    /** Number of columns with format entries. */
    public int getColumnCount() {
        int n = 0;
        // Starts at grid row 1, so column defaults are not counted, and a row with only a row
        // default contributes 0.
        for (int r = 1; r <= grid.getRowCount(); r++) {
            n = Math.max(n, grid.getColumnCount(r));
        }
        return n;
    }

    /** Last column with format entries in rows row1..row2, -1 if none. */
    public int getLastColumn(int row1, int row2) {
        int last = -1;
        for (int r = row1; r <= row2; r++) {
            // A grid column count is the highest 1-based column, so subtracting 1 gives the sheet
            // column; a row with only a default gives -1.
            last = Math.max(last, grid.getColumnCount(r + 1) - 1);
        }
        return last;
    }

    /** Last row with format entries in columns col1..col2, -1 if none. */
    public int getLastRow(int col1, int col2) {
        int last = -1;
        for (long[] k : grid.snapshot(1, col1 + 1, grid.getRowCount(), col2 + 1).keySet()) {
            last = Math.max(last, (int) k[0] - 1);
        }
        return last;
    }

    public int getColumnLimit() {
        return 16384;
    }

    /** row when row row has entries in the grid, else -1. */
    public int getRowSlot(int row) {
        // getColumnCount is 0 when a row has only its row default, hence the separate check of
        // grid column 0.
        return grid.getColumnCount(row + 1) > 0 || grid.get(row + 1, 0) != null ? row : -1;
    }

    /** Walks the cells with format entries. */
    public CellIterator cellIterator() {
        List<Object[]> items = new ArrayList<Object[]>();
        // Starting at grid row and column 1 leaves out the defaults; keys are converted back to
        // 0-based.
        for (Map.Entry<long[], CellEntry> e : grid.snapshot(1, 1, grid.getRowCount(), Integer.MAX_VALUE).entrySet()) {
            items.add(new Object[] {(int) e.getKey()[0] - 1, (int) e.getKey()[1] - 1, e.getValue()});
        }
        return new CellIterator(items);
    }

    /** Records that the sheet changed (state bits bits) and repaints. */
    public void markChanged(long bits) {
        ((AuthorInfo) this).updateState(bits);
        ((AuthorInfo) this).fireChange(bits);
    }

    /** Uses resolved styles (all styles in the style table are complete). */
    public boolean useResolvedStyles() {
        return false;
    }

    /** Whether row heights are locked: this sheet's row heights follow the formats. */
    public boolean isRowHeightLocked() {
        return false;
    }

    public boolean hasCustomRowHeight(int row) {
        return custom.contains(row);
    }

    /** Row height (pixels), 20 when not set. */
    public int getRowHeight(int row) {
        return heights.getOrDefault(row, 20);
    }

    /**
     * A height set with manual false leaves an earlier manual mark in place.
     */
    public void setRowHeight(int row, int height, boolean manual, UndoableAction undo) {
        heights.put(row, height);
        if (manual) {
            custom.add(row);
        }
    }

    /** Sets the heights of rows not set by hand from layout sizes metrics ({row height}). */
    public void applyMetrics(int[] metrics, UndoableAction undo) {
        // Drops every height not set by hand before refilling, so rows past the format grid go
        // back to the default of 20.
        heights.keySet().retainAll(custom);
        // Example: with 3 grid rows, custom {1} and metrics {18}, rows 0 and 2 get 18 and row 1
        // keeps its height; null or empty metrics only clear.
        for (int r = 0; metrics != null && metrics.length > 0 && r < grid.getRowCount(); r++) {
            if (!custom.contains(r)) {
                heights.put(r, metrics[0]);
            }
        }
    }

    // ---------------------------------------------------------------- Format indexes (names used by merged cells and such)

    private AuthorInfo info() {
        return (AuthorInfo) this;
    }

    private app.model.workbook.VectorEnhancer formats() {
        return workbook.getFormatTable();
    }

    public int getFormatIndex(int row, int col) {
        return getEffectiveStyleIndex(row, col);
    }

    public int getStoredFormatIndex(int row, int col) {
        return getStyleIndex(row, col);
    }

    public void setFormatIndex(int row, int col, int index) {
        setStyleIndex(row, col, index);
    }

    /** The format the cell really uses; null for the default style. */
    public CellFormat getCellFormat(int row, int col) {
        int index = getEffectiveStyleIndex(row, col);
        // Index 0 is the default style and gives null here, whereas getOwnCellFormat still looks 0
        // up.
        return index > 0 ? formats().getFormat(index) : null;
    }

    /** The cell's own format; null if none. */
    public CellFormat getOwnCellFormat(int row, int col) {
        int index = getStyleIndex(row, col);
        return index >= 0 ? formats().getFormat(index) : null;
    }

    public void setCellFormat(int row, int col, CellFormat format, UndoableAction undo) {
        if (undo != null) {
            // The old index is read before setStyleIndex overwrites it, so the edit can restore
            // it.
            undo.addEdit(new emo.ss1.edit.CellEdit(this, row, col, getStyleIndex(row, col)));
        }
        setStyleIndex(row, col, formats().getIndex(format));
    }

    public CellFormat getColumnFormat(int col) {
        int index = getColumnStyleIndex(col);
        return index >= 0 ? formats().getFormat(index) : null;
    }

    public CellFormat getRowFormat(int row) {
        int index = getRowStyleIndex(row);
        return index >= 0 ? formats().getFormat(index) : null;
    }

    public void setColumnFormatIndex(int col, int index) {
        setColumnStyleIndex(col, index);
    }

    public void setRowFormatIndex(int row, int index) {
        setRowStyleIndex(row, index);
    }

    /** Applies the items set in format to the cell. */
    public void applyCellFormat(int row, int col, CellFormat format, UndoableAction undo) {
        applyRangeFormat(row, col, row, col, format, undo);
    }

    public void applyRangeFormat(int row1, int col1, int row2, int col2, CellFormat format, UndoableAction undo) {
        emo.ss1.style.RangeStyler.applyFormat(workbook, info(), row1, col1, row2, col2, format, undo);
    }

    // ---------------------------------------------------------------- Content

    /** Cells with content, {row, column, cell}, by row then column. */
    private List<Object[]> contents(int row1, int col1, int row2, int col2) {
        List<Object[]> items = new ArrayList<Object[]>();
        // Copying into a TreeMap sorts the packed keys, which orders by row then column for
        // non-negative values; the copy also lets clearRange remove from the live map afterwards.
        for (Map.Entry<Long, Object> e : new java.util.TreeMap<Long, Object>(info().getCells()).entrySet()) {
            // The high half is the row and the low half the column, e.g. (3L << 32) | 5 is row 3,
            // column 5.
            int r = (int) (e.getKey() >> 32), c = (int) (long) e.getKey();
            if (r >= row1 && r <= row2 && c >= col1 && c <= col2) {
                items.add(new Object[] {r, c, info().getCell(r, c)});
            }
        }
        return items;
    }

    public Object getCellContent(int row, int col) {
        return info().getCellValue(row, col);
    }

    /** Sets the cell to cell: formula cells go in as they are, other cells by their value; null clears. */
    public void setCell(int row, int col, app.common.model.Cell cell) {
        // An array cell places itself first; formula cells and null are then stored as they are,
        // and other cells as their plain value.
        if (cell instanceof emo.ss1.formula.ArrayCell) {
            ((emo.ss1.formula.ArrayCell) cell).place(info(), row, col);
        }
        info().setCellValue(row, col, cell == null || cell instanceof app.model.sheet.FormulaCell ? cell : cell.getValue());
    }

    public void clearRange(int row1, int col1, int row2, int col2) {
        for (Object[] item : contents(row1, col1, row2, col2)) {
            // Rebuilds the packed key; masking the column keeps a negative int from filling the
            // row half with ones.
            info().getCells().remove(((long) (Integer) item[0] << 32) | ((Integer) item[1] & 0xffffffffL));
        }
    }

    /** Last row with content plus 1. */
    public int getUsedRowCount() {
        // Example: content only at row 4 and a format entry at row 6 give 7.
        return getLastRowInRange(0, 0, SheetBounds.MAX_ROW, SheetBounds.MAX_COLUMN);
    }

    public int getUsedColumnCount() {
        return getLastColumnInRange(0, 0, SheetBounds.MAX_ROW, SheetBounds.MAX_COLUMN);
    }

    /** Number of cells with content in row row. */
    public int getRowCellCount(int row) {
        return contents(row, 0, row, SheetBounds.MAX_COLUMN).size();
    }

    public int getLastRowInColumns(int col1, int col2) {
        return getLastRowInRange(0, col1, SheetBounds.MAX_ROW, col2);
    }

    /** Last column with content or format in the range plus 1 (0 if none). */
    public int getLastColumnInRange(int row1, int col1, int row2, int col2) {
        int last = -1;
        for (Object[] item : contents(row1, col1, row2, col2)) {
            last = Math.max(last, (Integer) item[1]);
        }
        // Grid coordinates start at row1 + 1 and col1 + 1, so defaults in grid row or column 0 are
        // never counted here.
        for (long[] k : grid.snapshot(row1 + 1, col1 + 1, row2 + 1, col2 + 1).keySet()) {
            last = Math.max(last, (int) k[1] - 1);
        }
        return last + 1;
    }

    /** Last row with content or format in the range plus 1 (0 if none). */
    public int getLastRowInRange(int row1, int col1, int row2, int col2) {
        int last = -1;
        for (Object[] item : contents(row1, col1, row2, col2)) {
            last = Math.max(last, (Integer) item[0]);
        }
        for (long[] k : grid.snapshot(row1 + 1, col1 + 1, row2 + 1, col2 + 1).keySet()) {
            last = Math.max(last, (int) k[0] - 1);
        }
        return last + 1;
    }

    /** Formatted cells in the range (from 0 when row or column is -1), each giving its own format index. */
    public emo.ss1.iterator.CellIterator cellIterator(int row1, int col1, int row2, int col2) {
        List<Object[]> items = new ArrayList<Object[]>();
        // max turns -1 into 0 before the shift, so defaults stay out. The style index is captured
        // now, while the value is read each time getValue is called.
        for (Map.Entry<long[], CellEntry> e : grid.snapshot(Math.max(row1, 0) + 1, Math.max(col1, 0) + 1, row2 + 1, col2 + 1).entrySet()) {
            int r = (int) e.getKey()[0] - 1, c = (int) e.getKey()[1] - 1, index = e.getValue().getStyleIndex();
            items.add(new Object[] {r, c, new app.common.model.Cell() {
                public Object getValue() {
                    return info().getCellValue(r, c);
                }

                public int getFormatIndex() {
                    return index;
                }
            }});
        }
        return new emo.ss1.iterator.CellIterator(items);
    }

    /** Cells with content in the range, by row then column. */
    public emo.ss1.iterator.CellIterator contentIterator(int row1, int col1, int row2, int col2, boolean byRow) {
        return new emo.ss1.iterator.CellIterator(contents(row1, col1, row2, col2));
    }

    public boolean isCellHidden(int row, int col) {
        return info().isRowHidden(row);
    }

    // ---------------------------------------------------------------- Extensions, objects, notices

    private final Map<Integer, SheetExtension> extensions = new HashMap<Integer, SheetExtension>();

    /** Extension of type type (2 merged cells), null if none. */
    public SheetExtension getExtension(int type) {
        return extensions.get(type);
    }

    public void addExtension(SheetExtension extension) {
        // Keeps one extension per type; adding another of the same type replaces the first.
        extensions.put(extension.getType(), extension);
    }

    /** Ranges of merged cells (CellRange), null when none are merged. */
    public java.util.Vector getRegionList() {
        SheetExtension merges = getExtension(2);
        // The type 2 extension has to be a MergeRegions, or the cast fails.
        return merges == null ? null : ((app.sheet.edit.MergeRegions) merges).getRegions();
    }

    /** Objects anchored to cells, by cell. */
    private final Map<Long, emo.interfaces.graphics.ISolidObject> objects = new HashMap<Long, emo.interfaces.graphics.ISolidObject>();

    public emo.interfaces.graphics.ISolidObject getSolidObject(int row, int col) {
        // Uses the same packing as cell keys, e.g. row 2, column 1 gives (2L << 32) | 1.
        return objects.get(((long) row << 32) | (col & 0xffffffffL));
    }

    /** Objects anchored to cells (key: row in the high 32 bits, column in the low 32 bits). */
    public Map<Long, emo.interfaces.graphics.ISolidObject> getSolidObjects() {
        return objects;
    }

    /** Sheet background color: sheets here have none, so null (the default is used). */
    public java.awt.Color getBackground() {
        return null;
    }

    /** Whether the other set of prompts is used (the usual set is used here). */
    public boolean useAltMessages() {
        return false;
    }

    public void markDirty(long bits) {
        markChanged(bits);
    }

    public void notifyChange(long bits) {
        markChanged(bits);
    }

    /** Sheet event (type, sub, data data): the view repaints. */
    public void fireEvent(int type, int sub, Object data) {
        // type is passed on as the change bits.
        info().fireChange(type);
    }

    /** Selected ranges (CellRange). */
    public void setSelection(java.util.Vector ranges, boolean scroll) {
        // Replaces the current selection instead of adding to it.
        info().getSelections().clear();
        info().getSelections().addAll(ranges);
    }

    /**
     * Moves format entries when cells are inserted or removed (types as in Workbook2: 2, 3 rows, 4, 5 columns, 6, 7 shift down, up,
     * 8, 9 shift right, left; even inserts, odd removes). For whole rows or columns the row and column defaults move too.
     */
    public void shiftFormats(emo.doors.CellRange r, int type) {
        // Even types insert and odd types remove; types 2 to 5 move whole rows or columns, while 6
        // to 9 move only the band the range crosses.
        boolean insert = type % 2 == 0, rows = type == 2 || type == 3 || type == 6 || type == 7, whole = type <= 5;
        int start = rows ? r.getStartRow() : r.getStartColumn(), n = rows ? r.getRowCount() : r.getColumnCount();
        // lo..hi is the band, in grid numbers, across the direction of the shift: all of it for
        // whole rows or columns, else the range's columns when shifting rows or its rows when
        // shifting columns.
        int lo = whole ? 0 : rows ? r.getStartColumn() + 1 : r.getStartRow() + 1;
        int hi = whole ? Integer.MAX_VALUE : rows ? r.getEndColumn() + 1 : r.getEndRow() + 1;
        Map<long[], CellEntry> all = grid.snapshot(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        Map<long[], CellEntry> moved = new java.util.LinkedHashMap<long[], CellEntry>();
        for (Map.Entry<long[], CellEntry> e : all.entrySet()) {
            long[] k = e.getKey();
            // pos is the 0-based position along the shift; -1 marks a default entry, which never
            // moves.
            int pos = (int) (rows ? k[0] : k[1]) - 1, across = (int) (rows ? k[1] : k[0]);
            if (pos >= 0 && across >= lo && across <= hi) {
                if (!insert && pos >= start && pos < start + n) {
                    continue;
                }
                // Example: inserting 2 rows at 3 moves row 5 to 7; removing rows 3 and 4 drops
                // them and moves row 5 to 3; rows before start stay where they are.
                pos += pos >= start ? insert ? n : -n : 0;
            }
            moved.put(rows ? new long[] {pos + 1, k[1]} : new long[] {k[0], pos + 1}, e.getValue());
        }
        // Restoring over the whole grid clears every entry first, so entries are rewritten at
        // their new keys without overwriting one another.
        grid.restore(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, moved);
    }

    /** The cell's own style index (as getStyleIndex). */
    public int getCellStyle(int row, int col) {
        return getStyleIndex(row, col);
    }

    public void setCellStyle(int row, int col, int index) {
        setStyleIndex(row, col, index);
    }

    /** Sets the cell to value value (formula cells as setCell(int, int, Cell)); null clears. */
    public void setCell(int row, int col, Object value) {
        if (value instanceof app.common.model.Cell) {
            setCell(row, col, (app.common.model.Cell) value);
        } else {
            info().setCellValue(row, col, value);
        }
    }

    /** Sets all cells of the range to value (put in at once, recalculated once at the end); undo records the old content. */
    public void fillRange(int row1, int col1, int row2, int col2, Object value, UndoableAction undo) {
        if (undo != null) {
            // Undo is recorded before any cell changes, so it captures the old contents.
            undo.addEdit(new emo.ss1.undo.CellRangeEdit(info(), row1, col1, row2, col2));
        }
        for (int r = row1; r <= row2; r++) {
            for (int c = col1; c <= col2; c++) {
                long key = ((long) r << 32) | (c & 0xffffffffL);
                if (value == null) {
                    // Writes straight into the cell map; recalculation runs only once, after both
                    // loops.
                    info().getCells().remove(key);
                } else {
                    info().getCells().put(key, value);
                }
            }
        }
        app.spreadsheet.engine.calc.Formula.recalculate(workbook);
    }
}
