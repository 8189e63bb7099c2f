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

    /** Cells enclosed by selection offsets. */
    public static ArrayList collectCells(DocumentCore doc, long[] offsets) {
        return new ArrayList(app.command.table.SelectionState.cells(doc, offsets[0], offsets[offsets.length - 1]));
    }

    /** Rows of cells cells and grid column of the merge start {row, column}; empty when only one row. */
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

    /** Vertical merge: the text of the cells below joins the first row's cell; they are marked as continuing the row above (Table.MERGE 2). */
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

    /** Merged-away cells are gone: lays out again from the first cell. */
    public static void removeCells(app.editor.toolbar.DocSession session, ArrayList cells) {
        if (!cells.isEmpty()) {
            session.markStart(((TableCellModel) cells.get(0)).getStartOffset());
        }
    }

    /** Selects length characters from offset (the merged cell). */
    public static void setSpan(DocumentCore doc, long offset, long length, int mode) {
        doc.select((int) offset, (int) (offset + length));
    }

    /** Grid column count of row row (at most maxCol). */
    public static int getRowCellCount(int row, int maxCol, app.core.model.AuthorInfo table) {
        return engine.tools.model.ModelUtil.getCellCount(row, maxCol, table);
    }

    /** Cell attributes at the start of the merged range: marked as the merge start. */
    public static engine.attr.CellProps getMergedProps(engine.attr.CellProps props, Object libs, app.core.model.AuthorInfo table, int row, int endCol) {
        engine.attr.CellProps p = (engine.attr.CellProps) props.clone();
        p.merged = p.mergeStart = true;
        return p;
    }
}
