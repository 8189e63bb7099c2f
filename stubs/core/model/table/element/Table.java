package core.model.table.element;

import app.document.model.core.DocumentCore;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

/**
 * Stand-in for the engine's table: in the stand-in document a table is a run of consecutive body
 * paragraphs with the same DocumentCore.TABLE number (one paragraph a row), the cells of a row being
 * separated by tabs. A cell's range includes its end mark (the tab or the paragraph mark after it).
 * The rows are found again on each use, so a table stays valid while rows and cells change. Merged
 * cells, widths and heights are attributes of the row paragraphs: SPANS (columns of the grid each
 * cell spans), MERGE (vertical merge of each cell: 1 first row, 2 continued from the row above),
 * WIDTHS (width of each cell, points) and HEIGHT (row height, points; none for automatic).
 * Like the engine's tables, the column count has one more column for the rows' end marks.
 */
public class Table {
    public static final String SPANS = "cellSpans", MERGE = "cellMerge", WIDTHS = "cellWidths", HEIGHT = "rowHeight";

    protected final DocumentCore doc;

    protected final Object id;

    private long lastStart, lastEnd;

    protected Table(DocumentCore doc, Object id, List<Element> rows) {
        this.doc = doc;
        this.id = id;
        lastStart = rows.get(0).getStartOffset();
        lastEnd = rows.get(rows.size() - 1).getEndOffset();
    }

    private static final java.util.Map<DocumentCore, java.util.Map<Object, engine.model.table.cell.TableModelCell>> TABLES = new java.util.WeakHashMap<DocumentCore, java.util.Map<Object, engine.model.table.cell.TableModelCell>>();

    /** Tables in the document by position (always the same object for the same table). */
    public static List<engine.model.table.cell.TableModelCell> all(DocumentCore doc) {
        java.util.Map<Object, engine.model.table.cell.TableModelCell> known;
        synchronized (TABLES) {
            known = TABLES.computeIfAbsent(doc, d -> new java.util.HashMap<Object, engine.model.table.cell.TableModelCell>());
        }
        List<engine.model.table.cell.TableModelCell> tables = new ArrayList<engine.model.table.cell.TableModelCell>();
        Element root = doc.getContent().getDefaultRootElement();
        Object current = null;
        List<Element> rows = null;
        for (int i = 0; i < root.getElementCount(); i++) {
            Element p = root.getElement(i);
            Object t = p.getAttributes().getAttribute(DocumentCore.TABLE);
            if (t != null && t.equals(current)) {
                rows.add(p);
                continue;
            }
            current = t;
            if (t != null) {
                rows = new ArrayList<Element>();
                rows.add(p);
                final List<Element> first = rows;
                synchronized (known) {
                    tables.add(known.computeIfAbsent(t, k -> new engine.model.table.cell.TableModelCell(doc, k, first)));
                }
            }
        }
        return tables;
    }

    /** Index of the table with id id in main text body; -1 when missing. */
    public static int indexIn(javax.swing.text.Document body, Object id) {
        Element root = body.getDefaultRootElement();
        Object current = null;
        int n = -1;
        for (int i = 0; i < root.getElementCount(); i++) {
            Object t = root.getElement(i).getAttributes().getAttribute(DocumentCore.TABLE);
            if (t != null && !t.equals(current)) {
                n++;
                if (t.equals(id)) {
                    return n;
                }
            }
            current = t;
        }
        return -1;
    }

    /** The table at offset; null when not in a table. */
    public static engine.model.table.cell.TableModelCell at(DocumentCore doc, long offset) {
        if (offset < 0 || (offset & core.model.document.text.Document.TAG) != 0) {
            return null;
        }
        for (engine.model.table.cell.TableModelCell t : all(doc)) {
            if (offset >= t.getStartOffset() && offset < t.getEndOffset()) {
                return t;
            }
        }
        return null;
    }

    /** The table's current row paragraphs (empty once the table is deleted). */
    protected List<Element> rows() {
        List<Element> rows = new ArrayList<Element>();
        Element root = doc.getContent().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element p = root.getElement(i);
            if (id.equals(p.getAttributes().getAttribute(DocumentCore.TABLE))) {
                rows.add(p);
            } else if (!rows.isEmpty()) {
                break;
            }
        }
        if (!rows.isEmpty()) {
            lastStart = rows.get(0).getStartOffset();
            lastEnd = rows.get(rows.size() - 1).getEndOffset();
        }
        return rows;
    }

    /** Whether the table is still in the document. */
    public boolean exists() {
        return !rows().isEmpty();
    }

    public Object getTableKey() {
        return id;
    }

    public int getRowCount() {
        return rows().size();
    }

    /** Start of the table (its former start once deleted). */
    public long getStartOffset() {
        rows();
        return lastStart;
    }

    public long getEndOffset() {
        rows();
        return lastEnd;
    }

    public long getStart() {
        return getStartOffset();
    }

    public long getEnd() {
        return getEndOffset();
    }

    /** Grid columns, plus one for the row end marks. */
    public int getColumnCount() {
        return getGridColumnCount() + 1;
    }

    /** Grid columns: the largest sum of column spans of a row's cells. */
    public int getGridColumnCount() {
        int n = 0;
        List<Element> rows = rows();
        for (int r = 0; r < rows.size(); r++) {
            TableRow row = new app.model.table.element.TableRowModel(this, r, rows.get(r));
            n = Math.max(n, row.getGridCount());
        }
        return n;
    }

    public app.model.table.element.TableRowModel getRow(int index) {
        List<Element> rows = rows();
        return index >= 0 && index < rows.size() ? new app.model.table.element.TableRowModel(this, index, rows.get(index)) : null;
    }

    /** Cell col of row row; the row end mark when col is the row's cell count; null when missing. */
    public engine.model.table.cell.TableCellModel getCell(int row, int col) {
        TableRow r = getRow(row);
        return r == null ? null : col == r.getCellCount() ? r.endMark() : r.cell(col);
    }

    /** The cell at offset; null when not in this table. */
    public engine.model.table.cell.TableCellModel getCellAt(long offset, DocumentCore d) {
        List<Element> rows = rows();
        for (int r = 0; r < rows.size(); r++) {
            if (offset >= rows.get(r).getStartOffset() && offset < rows.get(r).getEndOffset()) {
                TableRow row = getRow(r);
                for (int c = 0; c < row.getCellCount(); c++) {
                    if (offset < row.cell(c).getEndOffset()) {
                        return row.cell(c);
                    }
                }
            }
        }
        return null;
    }

    public engine.model.table.cell.TableCellModel getCellModel(long offset, DocumentCore d) {
        return getCellAt(offset, d);
    }

    public DocumentCore getDocument() {
        return doc;
    }

    /** Sets attribute key of row paragraph row to value (recorded as an undoable edit). */
    static void setRowAttr(Element row, String key, Object value) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        set.addAttribute(key, value);
        ((javax.swing.text.DefaultStyledDocument) row.getDocument()).setParagraphAttributes(row.getStartOffset(), 1, set, false);
    }

    /** Table width (points): the sum of grid column widths. */
    public float getTableWidth() {
        float w = 0;
        for (float c : getGridWidths()) {
            w += c;
        }
        return w;
    }

    /** Available width (points): the main text width. */
    public float getAvailableWidth() {
        return doc.getAttrReader().getColumnWidths(doc.getSectionAt(0))[0];
    }

    /** Grid column widths (points): set by single-column cells, else the available width split evenly. */
    public float[] getGridWidths() {
        int n = getGridColumnCount();
        float[] w = new float[n];
        List<Element> rows = rows();
        for (int r = 0; r < rows.size(); r++) {
            TableRow row = new app.model.table.element.TableRowModel(this, r, rows.get(r));
            Object set = rows.get(r).getAttributes().getAttribute(WIDTHS);
            for (int c = 0; set instanceof float[] && c < row.getCellCount() && c < ((float[]) set).length; c++) {
                TableCell cell = row.cell(c);
                if (cell.span == 1 && w[cell.grid] == 0 && ((float[]) set)[c] > 0) {
                    w[cell.grid] = ((float[]) set)[c];
                }
            }
        }
        float dflt = n == 0 ? 0 : getAvailableWidth() / n;
        for (int c = 0; c < n; c++) {
            w[c] = w[c] > 0 ? w[c] : dflt;
        }
        return w;
    }

    /** Sets grid column widths (points): each cell's width is the sum of the columns it spans (recorded as an edit). */
    public void setGridWidths(float[] widths) {
        List<Element> rows = rows();
        for (int r = 0; r < rows.size(); r++) {
            TableRow row = new app.model.table.element.TableRowModel(this, r, rows.get(r));
            float[] cw = new float[row.getCellCount()];
            for (int c = 0; c < cw.length; c++) {
                TableCell cell = row.cell(c);
                for (int g = cell.grid; g < cell.grid + cell.span && g < widths.length; g++) {
                    cw[c] += widths[g];
                }
            }
            setRowAttr(rows.get(r), WIDTHS, cw);
        }
    }
}
