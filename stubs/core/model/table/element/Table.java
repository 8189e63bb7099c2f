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

    /** 文档中各表格，按位置（同一表格总是同一个对象）。 */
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

    /** 正文 body 中编号为 id 的表格是第几个表格，没有时为 -1。 */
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

    /** offset 所在的表格，不在表格中时为 null。 */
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

    /** 表格现在的各行段落（表格已删去时为空）。 */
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

    /** 表格是否还在文档中。 */
    public boolean exists() {
        return !rows().isEmpty();
    }

    public Object getTableKey() {
        return id;
    }

    public int getRowCount() {
        return rows().size();
    }

    /** 表格的起点（表格删去后为它原来的起点）。 */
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

    /** 网格的列数，加上行尾标记的一列。 */
    public int getColumnCount() {
        return getGridColumnCount() + 1;
    }

    /** 网格的列数：各行单元格所跨的列数之和的最大者。 */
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

    /** 第 row 行第 col 个单元格；col 为行的单元格数时是行尾标记；没有时为 null。 */
    public engine.model.table.cell.TableCellModel getCell(int row, int col) {
        TableRow r = getRow(row);
        return r == null ? null : col == r.getCellCount() ? r.endMark() : r.cell(col);
    }

    /** offset 所在的单元格，不在本表格中时为 null。 */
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

    /** 把行段落 row 的属性 key 设为 value（记入编辑，可撤消）。 */
    static void setRowAttr(Element row, String key, Object value) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        set.addAttribute(key, value);
        ((javax.swing.text.DefaultStyledDocument) row.getDocument()).setParagraphAttributes(row.getStartOffset(), 1, set, false);
    }

    /** 表格的宽度（磅）：各网格列宽之和。 */
    public float getTableWidth() {
        float w = 0;
        for (float c : getGridWidths()) {
            w += c;
        }
        return w;
    }

    /** 可用的宽度（磅）：正文的宽度。 */
    public float getAvailableWidth() {
        short[] s = doc.getSectionAt(0).getAttrs();
        return doc.getAttrReader().getPageWidth(s) - doc.getAttrReader().getMarginLeft(s) - doc.getAttrReader().getMarginRight(s);
    }

    /** 各网格列的宽度（磅）：跨一列的单元格设的宽度，没有设时平分可用的宽度。 */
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

    /** 设各网格列的宽度（磅）：每行各单元格的宽度为它所跨各列之和（记入编辑）。 */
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
