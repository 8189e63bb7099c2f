package core.model.table.element;

import javax.swing.text.Element;

/**
 * Stand-in for the engine's table row: one paragraph of a table (see Table).
 */
public class TableRow {
    protected final Table table;

    protected final int index;

    protected final Element paragraph;

    protected TableRow(Table table, int index, Element paragraph) {
        this.table = table;
        this.index = index;
        this.paragraph = paragraph;
    }

    private String text() {
        try {
            return paragraph.getDocument().getText(paragraph.getStartOffset(), paragraph.getEndOffset() - paragraph.getStartOffset());
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getCellCount() {
        return (int) text().chars().filter(c -> c == '\t').count() + 1;
    }

    public long getStartOffset() {
        return paragraph.getStartOffset();
    }

    public long getEndOffset() {
        return paragraph.getEndOffset();
    }

    public int getIndex() {
        return index;
    }

    public Table getTable() {
        return table;
    }

    /** The row's paragraph. */
    public Element getParagraph() {
        return paragraph;
    }

    /** Item col of attribute key of the row paragraph (dflt when missing). */
    int attr(String key, int col, int dflt) {
        Object a = paragraph.getAttributes().getAttribute(key);
        return a instanceof int[] && col < ((int[]) a).length ? ((int[]) a)[col] : dflt;
    }

    /** One attribute of each cell (int[], padded to the cell count). */
    public int[] attrs(String key, int dflt) {
        int[] a = new int[getCellCount()];
        for (int c = 0; c < a.length; c++) {
            a[c] = attr(key, c, dflt);
        }
        return a;
    }

    /** Sets one attribute of each cell (recorded as an edit). */
    public void setAttrs(String key, int[] values) {
        Table.setRowAttr(paragraph, key, values.clone());
    }

    /** Sum of the column spans of the row's cells. */
    public int getGridCount() {
        int n = 0;
        for (int c = getCellCount() - 1; c >= 0; c--) {
            n += Math.max(1, attr(Table.SPANS, c, 1));
        }
        return n;
    }

    /** Cell col; null when missing. */
    public engine.model.table.cell.TableCellModel cell(int col) {
        String t = text();
        int s = 0, grid = 0;
        for (int c = 0; c < col; c++) {
            s = t.indexOf('\t', s);
            if (s < 0) {
                return null;
            }
            s++;
            grid += Math.max(1, attr(Table.SPANS, c, 1));
        }
        int e = t.indexOf('\t', s);
        e = e < 0 ? t.length() - 1 : e;
        engine.model.table.cell.TableCellModel cell = new engine.model.table.cell.TableCellModel(this, col, paragraph.getStartOffset() + s, paragraph.getStartOffset() + e + 1);
        cell.setGrid(grid, Math.max(1, attr(Table.SPANS, col, 1)), attr(Table.MERGE, col, 0));
        return cell;
    }

    /** The cell starting at grid column grid; null when none. */
    public engine.model.table.cell.TableCellModel cellAtGrid(int grid) {
        for (int c = 0; c < getCellCount(); c++) {
            engine.model.table.cell.TableCellModel cell = cell(c);
            if (cell.getGridColumn() == grid) {
                return cell;
            }
        }
        return null;
    }

    /** The cell of the row end mark (paragraph mark). */
    public engine.model.table.cell.TableCellModel endMark() {
        engine.model.table.cell.TableCellModel cell = new engine.model.table.cell.TableCellModel(this, getCellCount(), paragraph.getEndOffset() - 1, paragraph.getEndOffset());
        cell.setGrid(getGridCount(), 1, 0);
        return cell;
    }

    /** Row height (points); 0 when automatic. */
    public float getHeight() {
        Object h = paragraph.getAttributes().getAttribute(Table.HEIGHT);
        return h instanceof Float ? (Float) h : 0;
    }

    /** Sets the row height (points, 0 for automatic; recorded as an edit). */
    public void setHeight(float height) {
        Table.setRowAttr(paragraph, Table.HEIGHT, height);
    }
}
