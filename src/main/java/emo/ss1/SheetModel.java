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
 * 工作表的格式层：格子表中各单元格、各行、各列的样式序号（-1 继承，-2 不继承），工作表的缺省样式，行高。
 * 单元格的取值在工作表（AuthorInfo）中。
 */
public class SheetModel {
    /** 工作表所在的工作簿。 */
    public final Workbook2 workbook;

    /** 新建单元格的缺省样式序号：-1 为没有。 */
    public int defaultStyleIndex = -1;

    private final CellGrid grid = new CellGrid();

    private int sheetStyle = -1;

    /** 行高（像素），custom 中的行为手动设定的。 */
    private final Map<Integer, Integer> heights = new HashMap<Integer, Integer>();

    private final java.util.Set<Integer> custom = new java.util.HashSet<Integer>();

    protected SheetModel(Workbook2 workbook) {
        this.workbook = workbook;
    }

    public CellGrid getCellGrid() {
        return grid;
    }

    /** 单元格 (row, col) 的样式序号；row 为 -1 时为列的缺省样式，col 为 -1 时为行的缺省样式。 */
    public int getStyleIndex(int row, int col) {
        CellEntry e = grid.get(row + 1, col + 1);
        return e == null ? -1 : e.getStyleIndex();
    }

    public void setStyleIndex(int row, int col, int index) {
        CellEntry e = grid.get(row + 1, col + 1);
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
     * 单元格实际用的样式序号：单元格的，没有时依次为行、列、工作表的缺省样式；-2 或都没有时为 0（缺省样式）。
     */
    public int getEffectiveStyleIndex(int row, int col) {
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

    /** 第 row 行有格式项的列数（row 为 -1 时为有缺省样式的列数）。 */
    public int getCellCount(int row) {
        return grid.getColumnCount(row + 1);
    }

    /** 有格式项的行数（最后一行的行号加 1）。 */
    public int getMaxRow() {
        return grid.getRowCount();
    }

    public int getRowCount() {
        return grid.getRowCount();
    }

    /** 有格式项的列数。 */
    public int getColumnCount() {
        int n = 0;
        for (int r = 1; r <= grid.getRowCount(); r++) {
            n = Math.max(n, grid.getColumnCount(r));
        }
        return n;
    }

    /** 行 row1..row2 中有格式项的最后一列，没有时为 -1。 */
    public int getLastColumn(int row1, int row2) {
        int last = -1;
        for (int r = row1; r <= row2; r++) {
            last = Math.max(last, grid.getColumnCount(r + 1) - 1);
        }
        return last;
    }

    /** 列 col1..col2 中有格式项的最后一行，没有时为 -1。 */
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

    /** 第 row 行在格子表中有项时为 row，否则为 -1。 */
    public int getRowSlot(int row) {
        return grid.getColumnCount(row + 1) > 0 || grid.get(row + 1, 0) != null ? row : -1;
    }

    /** 依次走过有格式项的单元格。 */
    public CellIterator cellIterator() {
        List<Object[]> items = new ArrayList<Object[]>();
        for (Map.Entry<long[], CellEntry> e : grid.snapshot(1, 1, grid.getRowCount(), Integer.MAX_VALUE).entrySet()) {
            items.add(new Object[] {(int) e.getKey()[0] - 1, (int) e.getKey()[1] - 1, e.getValue()});
        }
        return new CellIterator(items);
    }

    /** 记下工作表改变了（状态位 bits）并重画。 */
    public void markChanged(long bits) {
        ((AuthorInfo) this).updateState(bits);
        ((AuthorInfo) this).fireChange(bits);
    }

    /** 使用解析后的样式（样式表中的样式都已完整）。 */
    public boolean useResolvedStyles() {
        return false;
    }

    /** 行高是否锁定：本工作表的行高随格式调整。 */
    public boolean isRowHeightLocked() {
        return false;
    }

    public boolean hasCustomRowHeight(int row) {
        return custom.contains(row);
    }

    /** 行高（像素），没有设定时为 20。 */
    public int getRowHeight(int row) {
        return heights.getOrDefault(row, 20);
    }

    public void setRowHeight(int row, int height, boolean manual, UndoableAction undo) {
        heights.put(row, height);
        if (manual) {
            custom.add(row);
        }
    }

    /** 按版面尺寸 metrics（{行高}）设定没有手动设定的各行的行高。 */
    public void applyMetrics(int[] metrics, UndoableAction undo) {
        heights.keySet().retainAll(custom);
        for (int r = 0; metrics != null && metrics.length > 0 && r < grid.getRowCount(); r++) {
            if (!custom.contains(r)) {
                heights.put(r, metrics[0]);
            }
        }
    }

    // ---------------------------------------------------------------- 格式序号（合并单元格等所用的名称）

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

    /** 单元格实际用的格式；是缺省样式时为 null。 */
    public CellFormat getCellFormat(int row, int col) {
        int index = getEffectiveStyleIndex(row, col);
        return index > 0 ? formats().getFormat(index) : null;
    }

    /** 单元格自己的格式；没有时为 null。 */
    public CellFormat getOwnCellFormat(int row, int col) {
        int index = getStyleIndex(row, col);
        return index >= 0 ? formats().getFormat(index) : null;
    }

    public void setCellFormat(int row, int col, CellFormat format, UndoableAction undo) {
        if (undo != null) {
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

    /** 把格式 format 中设置了的项用到单元格上。 */
    public void applyCellFormat(int row, int col, CellFormat format, UndoableAction undo) {
        applyRangeFormat(row, col, row, col, format, undo);
    }

    public void applyRangeFormat(int row1, int col1, int row2, int col2, CellFormat format, UndoableAction undo) {
        emo.ss1.style.RangeStyler.applyFormat(workbook, info(), row1, col1, row2, col2, format, undo);
    }

    // ---------------------------------------------------------------- 内容

    /** 有内容的单元格，{行, 列, 单元格}，按行再按列。 */
    private List<Object[]> contents(int row1, int col1, int row2, int col2) {
        List<Object[]> items = new ArrayList<Object[]>();
        for (Map.Entry<Long, Object> e : new java.util.TreeMap<Long, Object>(info().getCells()).entrySet()) {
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

    /** 把单元格设为 cell：公式单元格原样放入，其他单元格放入它的值；null 清除。 */
    public void setCell(int row, int col, app.common.model.Cell cell) {
        if (cell instanceof emo.ss1.formula.ArrayCell) {
            ((emo.ss1.formula.ArrayCell) cell).place(info(), row, col);
        }
        info().setCellValue(row, col, cell == null || cell instanceof app.model.sheet.FormulaCell ? cell : cell.getValue());
    }

    public void clearRange(int row1, int col1, int row2, int col2) {
        for (Object[] item : contents(row1, col1, row2, col2)) {
            info().getCells().remove(((long) (Integer) item[0] << 32) | ((Integer) item[1] & 0xffffffffL));
        }
    }

    /** 有内容的最后一行的行号加 1。 */
    public int getUsedRowCount() {
        return getLastRowInRange(0, 0, SheetBounds.MAX_ROW, SheetBounds.MAX_COLUMN);
    }

    public int getUsedColumnCount() {
        return getLastColumnInRange(0, 0, SheetBounds.MAX_ROW, SheetBounds.MAX_COLUMN);
    }

    /** 第 row 行中有内容的单元格数。 */
    public int getRowCellCount(int row) {
        return contents(row, 0, row, SheetBounds.MAX_COLUMN).size();
    }

    public int getLastRowInColumns(int col1, int col2) {
        return getLastRowInRange(0, col1, SheetBounds.MAX_ROW, col2);
    }

    /** 区域中有内容或有格式的最后一列的列号加 1（没有时为 0）。 */
    public int getLastColumnInRange(int row1, int col1, int row2, int col2) {
        int last = -1;
        for (Object[] item : contents(row1, col1, row2, col2)) {
            last = Math.max(last, (Integer) item[1]);
        }
        for (long[] k : grid.snapshot(row1 + 1, col1 + 1, row2 + 1, col2 + 1).keySet()) {
            last = Math.max(last, (int) k[1] - 1);
        }
        return last + 1;
    }

    /** 区域中有内容或有格式的最后一行的行号加 1（没有时为 0）。 */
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

    /** 区域中带格式的单元格（行或列为 -1 时从 0 起），单元格给出自己的格式序号。 */
    public emo.ss1.iterator.CellIterator cellIterator(int row1, int col1, int row2, int col2) {
        List<Object[]> items = new ArrayList<Object[]>();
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

    /** 区域中有内容的单元格，按行再按列。 */
    public emo.ss1.iterator.CellIterator contentIterator(int row1, int col1, int row2, int col2, boolean byRow) {
        return new emo.ss1.iterator.CellIterator(contents(row1, col1, row2, col2));
    }

    public boolean isCellHidden(int row, int col) {
        return info().isRowHidden(row);
    }

    // ---------------------------------------------------------------- 扩展、对象、通知

    private final Map<Integer, SheetExtension> extensions = new HashMap<Integer, SheetExtension>();

    /** 类型为 type 的扩展（2 合并单元格），没有时为 null。 */
    public SheetExtension getExtension(int type) {
        return extensions.get(type);
    }

    public void addExtension(SheetExtension extension) {
        extensions.put(extension.getType(), extension);
    }

    /** 合并单元格的区域（CellRange），没有合并时为 null。 */
    public java.util.Vector getRegionList() {
        SheetExtension merges = getExtension(2);
        return merges == null ? null : ((app.sheet.edit.MergeRegions) merges).getRegions();
    }

    /** 固定在单元格上的对象，按单元格。 */
    private final Map<Long, emo.interfaces.graphics.ISolidObject> objects = new HashMap<Long, emo.interfaces.graphics.ISolidObject>();

    public emo.interfaces.graphics.ISolidObject getSolidObject(int row, int col) {
        return objects.get(((long) row << 32) | (col & 0xffffffffL));
    }

    /** 固定在单元格上的对象（键的高 32 位为行、低 32 位为列）。 */
    public Map<Long, emo.interfaces.graphics.ISolidObject> getSolidObjects() {
        return objects;
    }

    /** 工作表的背景色：本程序的工作表没有背景色，为 null（用缺省的）。 */
    public java.awt.Color getBackground() {
        return null;
    }

    /** 是否用另一组提示（本程序用常规的一组）。 */
    public boolean useAltMessages() {
        return false;
    }

    public void markDirty(long bits) {
        markChanged(bits);
    }

    public void notifyChange(long bits) {
        markChanged(bits);
    }

    /** 工作表事件（type, sub，数据 data）：视图重画。 */
    public void fireEvent(int type, int sub, Object data) {
        info().fireChange(type);
    }

    /** 选定区域 ranges（CellRange）。 */
    public void setSelection(java.util.Vector ranges, boolean scroll) {
        info().getSelections().clear();
        info().getSelections().addAll(ranges);
    }

    /**
     * 插入或删除单元格时移动格式项（类型同 Workbook2：2、3 整行，4、5 整列，6、7 下移、上移，8、9 右移、左移；
     * 双数插入，单数删除）。整行、整列时行列的缺省项也跟着移动。
     */
    public void shiftFormats(emo.doors.CellRange r, int type) {
        boolean insert = type % 2 == 0, rows = type == 2 || type == 3 || type == 6 || type == 7, whole = type <= 5;
        int start = rows ? r.getStartRow() : r.getStartColumn(), n = rows ? r.getRowCount() : r.getColumnCount();
        int lo = whole ? 0 : rows ? r.getStartColumn() + 1 : r.getStartRow() + 1;
        int hi = whole ? Integer.MAX_VALUE : rows ? r.getEndColumn() + 1 : r.getEndRow() + 1;
        Map<long[], CellEntry> all = grid.snapshot(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        Map<long[], CellEntry> moved = new java.util.LinkedHashMap<long[], CellEntry>();
        for (Map.Entry<long[], CellEntry> e : all.entrySet()) {
            long[] k = e.getKey();
            int pos = (int) (rows ? k[0] : k[1]) - 1, across = (int) (rows ? k[1] : k[0]);
            if (pos >= 0 && across >= lo && across <= hi) {
                if (!insert && pos >= start && pos < start + n) {
                    continue;
                }
                pos += pos >= start ? insert ? n : -n : 0;
            }
            moved.put(rows ? new long[] {pos + 1, k[1]} : new long[] {k[0], pos + 1}, e.getValue());
        }
        grid.restore(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, moved);
    }

    /** 单元格自己的样式序号（同 getStyleIndex）。 */
    public int getCellStyle(int row, int col) {
        return getStyleIndex(row, col);
    }

    public void setCellStyle(int row, int col, int index) {
        setStyleIndex(row, col, index);
    }

    /** 把单元格设为值 value（公式单元格同 setCell(int, int, Cell)）；null 清除。 */
    public void setCell(int row, int col, Object value) {
        if (value instanceof app.common.model.Cell) {
            setCell(row, col, (app.common.model.Cell) value);
        } else {
            info().setCellValue(row, col, value);
        }
    }

    /** 把区域中的单元格都设为值 value（一次放入，最后重算一次）；undo 记下原来的内容。 */
    public void fillRange(int row1, int col1, int row2, int col2, Object value, UndoableAction undo) {
        if (undo != null) {
            undo.addEdit(new emo.ss1.undo.CellRangeEdit(info(), row1, col1, row2, col2));
        }
        for (int r = row1; r <= row2; r++) {
            for (int c = col1; c <= col2; c++) {
                long key = ((long) r << 32) | (c & 0xffffffffL);
                if (value == null) {
                    info().getCells().remove(key);
                } else {
                    info().getCells().put(key, value);
                }
            }
        }
        app.spreadsheet.engine.calc.Formula.recalculate(workbook);
    }
}
