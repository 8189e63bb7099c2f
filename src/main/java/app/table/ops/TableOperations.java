package app.table.ops;

import app.document.model.core.DocumentCore;
import core.model.table.element.Table;
import core.model.table.element.TableRow;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;

/**
 * 表格的行高、列宽和删除列、删除表格。
 */
public final class TableOperations {
    private TableOperations() {
    }

    /** 设行高 height（磅）。 */
    public static void setRowHeight(float height, app.model.table.element.TableRowModel row) {
        row.setHeight(Math.max(0, height));
    }

    /** 把单元格 cell 的右边框移动 dx（磅）：右边的列相应变窄，表格宽度 width 不变。 */
    public static void resizeColumn(Object control, float dx, TableCellModel cell, float width, boolean all) {
        TableModelCell table = cell.getTableModel();
        float[] w = table.getGridWidths();
        int g = cell.getGridColumn() + cell.getColSpan() - 1;
        if (g >= w.length) {
            return;
        }
        float d = g + 1 < w.length ? Math.max(-w[g] + 1, Math.min(dx, w[g + 1] - 1)) : Math.max(-w[g] + 1, dx);
        w[g] += d;
        if (g + 1 < w.length) {
            w[g + 1] -= d;
        }
        table.setGridWidths(w);
    }

    /** 删去选定范围 offsets {起, 止（含） ...} 所经过的各列（全部列都删去时删去表格）。 */
    public static void deleteColumns(DocumentCore doc, long[] offsets) {
        TableModelCell table = Table.at(doc, offsets[0]);
        TableCellModel first = table.getCellAt(offsets[0], doc), last = table.getCellAt(Math.max(offsets[0], offsets[1]), doc);
        int c0 = first.getColumnIndex(), c1 = last == null ? c0 : Math.max(c0, last.getColumnIndex());
        if (c0 == 0 && c1 >= table.getRow(0).getCellCount() - 1) {
            deleteTable(table);
            return;
        }
        for (int i = table.getRowCount() - 1; i >= 0; i--) {
            TableRow r = table.getRow(i);
            int n = r.getCellCount(), to = Math.min(c1, n - 1);
            if (c0 >= n) {
                continue;
            }
            long s = r.cell(c0).getStartOffset(), e = r.cell(to).getEndOffset();
            // 删到行尾时删去前面的制表符，留下行的段落标记
            doc.remove(to == n - 1 ? s - 1 : s, e - s);
        }
    }

    public static void deleteTable(TableModelCell table) {
        engine.table.actions.TableActions.removeRows(table.getDocument(), table.getStartOffset(), table.getEndOffset());
    }
}
