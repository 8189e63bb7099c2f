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

    /** Library indexes of the attributes of single cells, first merged cells and other merged cells. */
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

    /** The cell starting at grid column col; null when none. */
    public TableCellModel cellAt(int row, int col) {
        app.model.table.element.TableRowModel r = table.getRow(row);
        return r == null ? null : r.cellAtGrid(col);
    }

    /** A cell: the value is the cell's text, the format index its merge attributes. */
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

    /** 16263 column width (twips). */
    @Override
    public int getColumnAttr(int col, int key) {
        float[] w = table.getGridWidths();
        return key == 16263 && col >= 0 && col < w.length ? Math.round(w[col] * 20) : Integer.MAX_VALUE;
    }

    /** 16260 row height (twips, Integer.MAX_VALUE when automatic), 16269 exact row height, 16261 can break across pages, 16262 header row. */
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

    /** Merged cells: ranges of cells spanning several columns or rows. */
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

    /** Tables have no whole-table attributes. */
    @Override
    public int getTableAttrIndex() {
        return -1;
    }

    /** Data table of the table's text (the main text's table, carrying this table). */
    @Override
    public emo.doors.ChartDocument getSheet() {
        return core.model.document.text.SheetData.forTable(table.getDocument(), table);
    }

    /** Paragraph holding the text of cell (row, col): a row of the data table. */
    public emo.doors.CellRange getContent(int row, int col) {
        TableCellModel cell = cellAt(row, col);
        if (cell == null) {
            return null;
        }
        int p = table.getDocument().getContent().getDefaultRootElement().getElementIndex((int) cell.getStartOffset());
        return new emo.doors.CellRange(p, 0, p, 0);
    }

    /** Section of the text of cell (row, col) (none after the row end); see engine.text.attr.SectionProps.CellSection. */
    public Object getMark(int row, int col) {
        TableCellModel cell = cellAt(row, col);
        return cell == null ? null : cell.getCellSection();
    }

    /** End grid column of the cells of row row (the grid column count). */
    public int getRowGridCount(int row) {
        return table.getRow(row) == null ? 0 : table.getRow(row).getGridCount();
    }
}
