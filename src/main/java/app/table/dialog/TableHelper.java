package app.table.dialog;

import app.document.model.core.DocumentCore;
import app.document.model.core.TableFormats;
import app.editor.toolbar.DocSession;

import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;
import engine.table.util.TableUnits;

import java.util.Vector;

/**
 * 表格属性对话框的帮助：读选区的表格属性，移到相邻的行或列，文字环绕能否取消。
 */
public final class TableHelper {
    private TableHelper() {
    }

    /** 选区的表格属性：第一项为 TableAttributes；选区不在表格中时为空表。 */
    static Vector<Object> getTableAttributeList(DocSession session) {
        Vector<Object> list = new Vector<Object>();
        Object attrs = TableFormats.read(session);
        if (attrs != null) {
            list.add(attrs);
        }
        return list;
    }

    /**
     * 选定相邻的行或列：row 为 true 时选定 data[0] 行之前（prev）或 data[1] 行之后的一整行；否则在 data[0] 至 data[1]
     * 行中选定第 data[2] 列之前或之后的一列。行和列从 1 起；没有那一行或列时选区不变。
     */
    static void moveToAdjacent(DocSession session, boolean row, boolean prev, int[] data) {
        DocumentCore doc = session.getDocument();
        TableModelCell table = TableUnits.getCell(doc.getSelectionStart(), doc);
        if (row) {
            int r = prev ? data[0] - 2 : data[1];
            if (table != null && r >= 0 && r < table.getRowCount()) {
                doc.select((int) table.getRow(r).getStartOffset(), (int) table.getRow(r).getEndOffset());
            }
            return;
        }
        int c = prev ? data[2] - 2 : data[2];
        if (table == null || c < 0) {
            return;
        }
        TableCellModel first = table.getCell(data[0] - 1, c), last = table.getCell(data[1] - 1, c);
        if (first != null && last != null && c < table.getRow(data[0] - 1).getCellCount() && c < table.getRow(data[1] - 1).getCellCount()) {
            doc.select((int) first.getStartOffset(), (int) last.getEndOffset());
        }
    }

    /** 不能取消文字环绕：offset（表格之后）处紧接着另一张表格，取消环绕会把两张表格连在一起。 */
    static boolean isWrapLocked(DocSession session, DocumentCore doc, long offset) {
        return TableUnits.getCell(offset, doc) != null;
    }

    /** 把选定的单元格 offsets 所在各列的宽度（width）或各行的高度设为 size（像素）。 */
    public static void setCellSize(DocSession session, long[] offsets, boolean all, boolean width, float size) {
        java.util.List<TableCellModel> cells = app.command.table.SelectionState.cells(session.getDocument(), offsets[0], offsets[offsets.length - 1]);
        if (cells.isEmpty()) {
            return;
        }
        TableModelCell table = cells.get(0).getTableModel();
        float[] w = table.getGridWidths();
        for (TableCellModel c : cells) {
            if (width) {
                java.util.Arrays.fill(w, c.getGridColumn(), Math.min(w.length, c.getGridColumn() + c.getColSpan()), size * 0.75f / c.getColSpan());
            } else {
                c.getOwnerRow().setHeight(size * 0.75f);
            }
        }
        if (width) {
            table.setGridWidths(w);
        }
    }
}
