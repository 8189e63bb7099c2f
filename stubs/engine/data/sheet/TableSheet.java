package engine.data.sheet;

import core.model.table.element.Table;
import emo.doors.MergeRegion;
import engine.cell.CellAttrs;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;

import java.util.Vector;

/**
 * Stand-in for the engine's data sheet of a table of a text document: a view of the table (see
 * core.model.table.element.Table) as a sheet whose columns are the table's grid columns. A cell of
 * the sheet is a table cell starting at that grid column; its attributes say whether it belongs
 * to merged cells; its content is the row paragraph that holds its text.
 */
public class TableSheet extends app.core.model.AuthorInfo {
    private final TableModelCell table;

    /** 单独的、合并的第一个、合并中其他的单元格的属性在库中的序号。 */
    private final int single, first, covered;

    TableSheet(TableBook book, TableModelCell table) {
        super(book, "table" + table.getId());
        this.table = table;
        LibrarySet lib = book.getLibrarySet();
        single = lib.add(attrs(false, false));
        first = lib.add(attrs(true, true));
        covered = lib.add(attrs(true, false));
    }

    private static CellAttrs attrs(boolean merged, boolean start) {
        CellAttrs a = new CellAttrs(null);
        a.merged = merged;
        a.mergeStart = start;
        return a;
    }

    public TableModelCell getTable() {
        return table;
    }

    @Override
    public int getId() {
        return table.getId();
    }

    /** 从网格的列 col 开始的单元格，没有时为 null。 */
    public TableCellModel cellAt(int row, int col) {
        app.model.table.element.TableRowModel r = table.getRow(row);
        return r == null ? null : r.cellAtGrid(col);
    }

    /** 单元格：值为单元格的文字，格式序号为它的合并属性。 */
    @Override
    public Object getCellValue(int row, int col) {
        TableCellModel cell = cellAt(row, col);
        if (cell == null) {
            return null;
        }
        Object text = cell.getContent();
        int index = cell.getVerticalMerge() == 2 ? covered : cell.getColSpan() > 1 || cell.getVerticalMerge() == 1 ? first : single;
        return new app.common.model.Cell() {
            public Object getValue() {
                return text;
            }

            public int getFormatIndex() {
                return index;
            }
        };
    }

    /** 16263 列宽（缇）。 */
    @Override
    public int getColumnAttr(int col, int key) {
        float[] w = table.getGridWidths();
        return key == 16263 && col >= 0 && col < w.length ? Math.round(w[col] * 20) : Integer.MAX_VALUE;
    }

    /** 16260 行高（缇，自动时为 Integer.MAX_VALUE），16269 行高固定，16261 能跨页断开，16262 标题行。 */
    @Override
    public int getRowAttr(int row, int key) {
        float h = table.getRow(row) == null ? 0 : table.getRow(row).getHeight();
        switch (key) {
            case 16260:
                return h > 0 ? Math.round(h * 20) : Integer.MAX_VALUE;
            case 16269:
                return h > 0 ? 1 : 0;
            case 16261:
                return 1;
            default:
                return 0;
        }
    }

    /** 合并的单元格：跨几列或几行的单元格的区域。 */
    @Override
    public Vector getMergeRegions() {
        Vector<MergeRegion> regions = new Vector<MergeRegion>();
        for (int r = 0; r < table.getRowCount(); r++) {
            app.model.table.element.TableRowModel row = table.getRow(r);
            for (int c = 0; c < row.getCellCount(); c++) {
                TableCellModel cell = row.cell(c);
                int rows = cell.getRowSpan();
                if (cell.getVerticalMerge() != 2 && (rows > 1 || cell.getColSpan() > 1)) {
                    regions.add(new MergeRegion(r, cell.getGridColumn(), r + rows - 1, cell.getGridColumn() + cell.getColSpan() - 1, first));
                }
            }
        }
        return regions;
    }

    @Override
    public Vector getMergedRanges() {
        return getMergeRegions();
    }

    /** 表格没有整表的属性。 */
    @Override
    public int getTableAttrIndex() {
        return -1;
    }

    /** 表格文字的数据表（正文的数据表，带着本表格）。 */
    @Override
    public emo.doors.ChartDocument getSheet() {
        return core.model.document.text.SheetData.forTable(table.getDocument(), table);
    }

    /** 单元格 (row, col) 的文字所在的段落：数据表中的行。 */
    public emo.doors.CellRange getContent(int row, int col) {
        TableCellModel cell = cellAt(row, col);
        if (cell == null) {
            return null;
        }
        int p = table.getDocument().getContent().getDefaultRootElement().getElementIndex((int) cell.getStartOffset());
        return new emo.doors.CellRange(p, 0, p, 0);
    }

    /** 单元格 (row, col) 的文字的节（行尾之后没有），见 engine.text.attr.SectionProps.CellSection。 */
    public Object getMark(int row, int col) {
        TableCellModel cell = cellAt(row, col);
        return cell == null ? null : cell.getCellSection();
    }

    /** 行 row 的单元格所跨网格列的终点（网格的列数）。 */
    public int getRowGridCount(int row) {
        return table.getRow(row) == null ? 0 : table.getRow(row).getGridCount();
    }
}
