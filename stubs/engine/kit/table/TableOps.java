package engine.kit.table;

import app.document.model.core.DocumentCore;
import core.model.table.element.Table;
import core.model.table.element.TableRow;
import engine.model.table.cell.TableCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's table helpers around a merge (the vertical part: the merged cells of the
 * rows below join the first row's cell) and for the export of merged cells.
 */
public final class TableOps {
    private TableOps() {
    }

    /** 选定范围 offsets 所围的单元格。 */
    public static ArrayList collectCells(DocumentCore doc, long[] offsets) {
        return new ArrayList(app.command.table.SelectionState.cells(doc, offsets[0], offsets[offsets.length - 1]));
    }

    /** 单元格 cells 所在的各行及合并起点的网格列 {行, 列}；只有一行时为空。 */
    public static ArrayList buildRowList(app.editor.toolbar.DocSession session, ArrayList cells) {
        ArrayList rows = new ArrayList();
        for (Object o : cells) {
            TableCellModel c = (TableCellModel) o;
            if (rows.isEmpty() || ((TableRow) ((Object[]) rows.get(rows.size() - 1))[0]).getIndex() != c.getRowIndex()) {
                rows.add(new Object[] {c.getOwnerRow(), ((TableCellModel) cells.get(0)).getGridColumn()});
            }
        }
        return rows.size() > 1 ? rows : new ArrayList();
    }

    /** 纵向合并：下面各行的单元格的文字接到第一行的单元格中，它们标为接上一行（Table.MERGE 2）。 */
    public static void mergeRows(app.editor.toolbar.DocSession session, ArrayList rows) {
        DocumentCore doc = session.getDocument();
        int grid = (Integer) ((Object[]) rows.get(0))[1];
        StringBuilder text = new StringBuilder();
        for (int i = rows.size() - 1; i >= 0; i--) {
            TableRow row = (TableRow) ((Object[]) rows.get(i))[0];
            TableCellModel c = row.cellAtGrid(grid);
            int[] merge = row.attrs(Table.MERGE, 0);
            merge[c.getColumnIndex()] = i == 0 ? 1 : 2;
            row.setAttrs(Table.MERGE, merge);
            if (i > 0 && c.getEndOffset() - 1 > c.getStartOffset()) {
                text.insert(0, " " + doc.getText().substring((int) c.getStartOffset(), (int) c.getEndOffset() - 1));
                doc.remove(c.getStartOffset(), c.getEndOffset() - 1 - c.getStartOffset());
            }
        }
        doc.insertText((int) ((TableRow) ((Object[]) rows.get(0))[0]).cellAtGrid(grid).getEndOffset() - 1, text.toString());
    }

    /** 合并掉的单元格已不在：从第一个单元格处起重排。 */
    public static void removeCells(app.editor.toolbar.DocSession session, ArrayList cells) {
        if (!cells.isEmpty()) {
            session.markStart(((TableCellModel) cells.get(0)).getStartOffset());
        }
    }

    /** 选定从 offset 起 length 个字符（合并后的单元格）。 */
    public static void setSpan(DocumentCore doc, long offset, long length, int mode) {
        doc.select((int) offset, (int) (offset + length));
    }

    /** 第 row 行的网格列数（不超过 maxCol）。 */
    public static int getRowCellCount(int row, int maxCol, app.core.model.AuthorInfo table) {
        return table instanceof engine.data.sheet.TableSheet ? Math.min(maxCol, ((engine.data.sheet.TableSheet) table).getRowGridCount(row)) : maxCol;
    }

    /** 合并区域起点的单元格属性：标为合并的起点。 */
    public static engine.attr.CellProps getMergedProps(engine.attr.CellProps props, Object libs, app.core.model.AuthorInfo table, int row, int endCol) {
        engine.attr.CellProps p = (engine.attr.CellProps) props.clone();
        p.merged = p.mergeStart = true;
        return p;
    }
}
