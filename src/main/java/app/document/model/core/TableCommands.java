package app.document.model.core;

import app.model.TableSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * Table commands of a text document. A table row is one paragraph (paragraph attribute DocumentCore.TABLE is the table number), cells separated by tabs;
 * table properties (column width mode, style...) are kept by table number in document setting "table" + number.
 */
public final class TableCommands {
    private TableCommands() {
    }

    static Object apply(DocumentCore doc, int code, int sub, Object data) {
        List<?> list = data instanceof List ? (List<?>) data : null;
        switch (code) {
            case 36: // Insert table: 0 inserts or converts from text; 39 counts columns by separator, 40 counts rows by [separator, columns]
                if (sub == 39 || sub == 40) {
                    char sep = (sub == 39 ? (String) data : (String) list.get(0)).charAt(0);
                    return sub == 39 ? columns(doc, sep) : wrap(doc, sep, (Integer) list.get(1)).size();
                }
                return insert(doc, (TableSettings) data);
            case 63: // Split cells: [merge before split, rows, columns, ...]
                return split(doc, (Boolean) list.get(0), (Integer) list.get(1), (Integer) list.get(2));
            case 68: // Diagonal header: [style, four titles, font size]
                return header(doc, (Integer) list.get(0), (String[]) list.get(1), (String) list.get(2));
            case app.print.labels.LabelPrintPanel.LABELS: // Labels: [address, full page, row, column, label product]; 0 new document, 1 print
                return labels(doc, sub, list);
            default:
                return null;
        }
    }

    /** Property table of table id (created when missing). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> props(DocumentCore doc, Object id) {
        Map<String, Object> p = (Map<String, Object>) doc.getSetting("table" + id);
        if (p == null) {
            doc.setSetting("table" + id, p = new HashMap<String, Object>());
        }
        return p;
    }

    /** Range of the selection's paragraphs {start, end (without the last paragraph mark)}. */
    private static int[] paragraphs(DocumentCore doc) {
        javax.swing.text.DefaultStyledDocument c = doc.getContent();
        int start = c.getParagraphElement(doc.getSelectionStart()).getStartOffset();
        int end = c.getParagraphElement(Math.max(doc.getSelectionStart(), doc.getSelectionEnd() - 1)).getEndOffset();
        return new int[] {start, Math.min(end - 1, c.getLength())};
    }

    /** Fields of each paragraph split by separator sep; when sep is the paragraph mark each paragraph is one field. */
    private static List<String[]> fields(DocumentCore doc, char sep) {
        int[] range = paragraphs(doc);
        List<String[]> rows = new ArrayList<String[]>();
        for (String p : doc.getText().substring(range[0], range[1]).split("\n", -1)) {
            rows.add(sep == '\n' ? new String[] {p} : p.split(java.util.regex.Pattern.quote(String.valueOf(sep)), -1));
        }
        return rows;
    }

    /** Column count when converting from text: 1 when split by paragraph marks, else the field count of the paragraph with most fields. */
    private static int columns(DocumentCore doc, char sep) {
        int cols = 1;
        for (String[] f : fields(doc, sep)) {
            cols = Math.max(cols, f.length);
        }
        return sep == '\n' ? 1 : cols;
    }

    /**
     * Rows of a cols-column table converted from text: split by paragraph marks, paragraphs fill the cells in turn; else each paragraph starts a row,
     * and fields beyond cols continue on the next row. Tabs in cells become spaces.
     */
    private static List<String[]> wrap(DocumentCore doc, char sep, int cols) {
        List<String> cells = new ArrayList<String>();
        for (String[] f : fields(doc, sep)) {
            for (String s : f) {
                cells.add(s.replace('\t', ' '));
            }
            while (sep != '\n' && cells.size() % cols != 0) {
                cells.add("");
            }
        }
        while (cells.size() % cols != 0) {
            cells.add("");
        }
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 0; i < cells.size(); i += cols) {
            rows.add(cells.subList(i, i + cols).toArray(new String[0]));
        }
        return rows;
    }

    /**
     * Inserts a table at the caret (splitting the paragraph first when the caret is not at its start), or converts the selected paragraphs into a table by separator; the caret moves to the first cell.
     * Column width mode, fixed column width and style are recorded as table properties.
     */
    private static Boolean insert(DocumentCore doc, TableSettings s) {
        int offset = doc.getSelectionStart();
        Object id;
        try {
            if (s.isConvertFromText()) {
                int[] range = paragraphs(doc);
                StringBuilder text = new StringBuilder();
                for (String[] row : wrap(doc, s.getSeparator(), s.getColumns())) {
                    text.append(text.length() > 0 ? "\n" : "").append(String.join("\t", row));
                }
                doc.getContent().replace(range[0], range[1] - range[0], text.toString(), null);
                id = doc.markTable(offset = range[0], text.length() + 1);
            } else {
                if (offset > doc.getContent().getParagraphElement(offset).getStartOffset()) {
                    doc.getContent().insertString(offset++, "\n", null);
                }
                doc.insertTable(offset, s.getRows(), s.getColumns());
                id = doc.getParagraph(doc.getContent().getDefaultRootElement().getElementIndex(offset))
                    .getAttributes().getAttribute(DocumentCore.TABLE);
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> p = props(doc, id);
        p.put("widthMode", s.getWidthMode());
        p.put("columnWidth", s.getColumnWidth());
        p.put("style", s.getColorScheme()[0]);
        doc.select(offset, offset);
        return Boolean.TRUE;
    }

    /** Row paragraphs of table id. */
    static List<Element> rows(DocumentCore doc, Object id) {
        List<Element> rows = new ArrayList<Element>();
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            if (id.equals(doc.getParagraph(i).getAttributes().getAttribute(DocumentCore.TABLE))) {
                rows.add(doc.getParagraph(i));
            }
        }
        return rows;
    }

    /** Column of offset in its table row (the count of tabs before it). */
    private static int column(DocumentCore doc, int offset) {
        int start = doc.getContent().getParagraphElement(offset).getStartOffset();
        return (int) doc.getText().substring(start, offset).chars().filter(c -> c == '\t').count();
    }

    /**
     * Cell block the selection covers in a table {first row paragraph index, last row paragraph index, first column, last column}, the last row limited to the table of the selection's start;
     * null when the selection's start is not in a table.
     */
    public static int[] block(DocumentCore doc) {
        Element row = doc.getTableRow();
        if (row == null) {
            return null;
        }
        Element root = doc.getContent().getDefaultRootElement();
        int start = doc.getSelectionStart(), end = Math.max(start, doc.getSelectionEnd() - (doc.getSelectionEnd() > start ? 1 : 0));
        int first = root.getElementIndex(start), last = first;
        Object id = row.getAttributes().getAttribute(DocumentCore.TABLE);
        while (last + 1 <= root.getElementIndex(end)
            && id.equals(root.getElement(last + 1).getAttributes().getAttribute(DocumentCore.TABLE))) {
            last++;
        }
        int c0 = column(doc, start), c1 = last == root.getElementIndex(end) ? column(doc, end) : c0;
        return new int[] {first, last, Math.min(c0, c1), Math.max(c0, c1)};
    }

    /** Cell texts of paragraph p (a table row). */
    private static String[] cells(DocumentCore doc, int p) {
        Element e = doc.getParagraph(p);
        return doc.getText().substring(e.getStartOffset(), Math.min(e.getEndOffset() - 1, doc.getContent().getLength()))
            .split("\t", -1);
    }

    /** Replaces the text of paragraph p (a table row) with cells cells. */
    private static void setCells(DocumentCore doc, int p, List<String> cells) throws BadLocationException {
        Element e = doc.getParagraph(p);
        int end = Math.min(e.getEndOffset() - 1, doc.getContent().getLength());
        doc.getContent().replace(e.getStartOffset(), end - e.getStartOffset(), String.join("\t", cells), null);
    }

    /**
     * Input for splitting cells (see SplitCellDialog.loadParams): [can merge, rows, columns, max rows, max columns, single row, must merge,
     * merge limit, min rows, columns each cell spans]; null when the selection is not in a table. A single selected cell splits into 2 columns.
     */
    public static List<Object> splitParams(DocumentCore doc) {
        int[] b = block(doc);
        if (b == null) {
            return null;
        }
        int rows = b[1] - b[0] + 1, cols = b[3] - b[2] + 1, widest = 0;
        for (int p = b[0]; p <= b[1]; p++) {
            widest = Math.max(widest, cells(doc, p).length);
        }
        boolean merge = rows * cols > 1;
        return new ArrayList<Object>(java.util.Arrays.asList(merge, rows, merge ? cols : 2, Math.max(15, rows),
            MAX_COLUMNS - widest + cols, rows == 1, false, rows * cols, rows, 1));
    }

    /** Most cells in one table row. */
    static final int MAX_COLUMNS = 63;

    /**
     * Splits the selected cell block into rows rows and cols columns. With merge it merges first: the block's cell texts (joined by spaces) go into the first cell;
     * else each cell splits into cols, the old text staying in the first. More rows than the block adds empty rows after it, fewer deletes the extra whole rows
     * (rows the block does not fill are only cleared). The caret moves to the block's first cell.
     */
    private static Boolean split(DocumentCore doc, boolean merge, int rows, int cols) {
        int[] b = block(doc);
        if (b == null) {
            return Boolean.FALSE;
        }
        Object id = doc.getTableRow().getAttributes().getAttribute(DocumentCore.TABLE);
        List<String> merged = new ArrayList<String>();
        for (int p = b[0]; p <= b[1]; p++) {
            String[] c = cells(doc, p);
            for (int k = b[2]; k <= Math.min(b[3], c.length - 1); k++) {
                if (!c[k].isEmpty()) {
                    merged.add(c[k]);
                }
            }
        }
        try {
            for (int p = b[1]; p >= b[0]; p--) {
                String[] c = cells(doc, p);
                int c1 = Math.min(b[3], c.length - 1);
                if (merge && p - b[0] >= rows && b[2] == 0 && c1 == c.length - 1) {
                    Element e = doc.getParagraph(p);
                    int from = e.getEndOffset() > doc.getContent().getLength() ? e.getStartOffset() - 1 : e.getStartOffset();
                    doc.getContent().remove(from, e.getEndOffset() - 1 - from + (from == e.getStartOffset() ? 1 : 0));
                    continue;
                }
                List<String> row = new ArrayList<String>(java.util.Arrays.asList(c).subList(0, b[2]));
                for (int k = b[2]; k <= c1; k++) {
                    String first = !merge ? c[k] : p == b[0] && k == b[2] ? String.join(" ", merged) : "";
                    row.add(first);
                    row.addAll(java.util.Collections.nCopies(cols - 1, ""));
                    if (merge) {
                        break;
                    }
                }
                row.addAll(java.util.Arrays.asList(c).subList(c1 + 1, c.length));
                setCells(doc, p, row);
            }
            int last = Math.min(b[1], b[0] + rows - 1);
            Element e = doc.getParagraph(last);
            int at = e.getEndOffset() - 1, n = cells(doc, last).length;
            String empty = "\n" + "\t".repeat(n - 1);
            String text = empty.repeat(Math.max(0, rows - (b[1] - b[0] + 1)));
            if (!text.isEmpty()) {
                doc.getContent().insertString(at, text, null);
                javax.swing.text.SimpleAttributeSet attrs = new javax.swing.text.SimpleAttributeSet();
                attrs.addAttribute(DocumentCore.TABLE, id);
                doc.getContent().setParagraphAttributes(at + 1, text.length() - 1, attrs, false);
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        int start = doc.getParagraph(b[0]).getStartOffset();
        String[] c = cells(doc, b[0]);
        for (int k = 0; k < b[2]; k++) {
            start += c[k].length() + 1;
        }
        doc.select(start, start);
        return Boolean.TRUE;
    }

    /**
     * Diagonal header of the caret's table: style (0 none), four titles and font size are recorded as table properties, the non-empty titles joined by "/" written into the first cell;
     * style 0 removes the diagonal header, leaving the cell's text.
     */
    private static Boolean header(DocumentCore doc, int style, String[] texts, String size) {
        Element row = doc.getTableRow();
        if (row == null) {
            return Boolean.FALSE;
        }
        Object id = row.getAttributes().getAttribute(DocumentCore.TABLE);
        Map<String, Object> p = props(doc, id);
        p.put("header", style);
        p.put("headerTexts", texts.clone());
        p.put("headerSize", size);
        if (style > 0) {
            List<String> t = new ArrayList<String>();
            for (String s : texts) {
                if (!s.isEmpty()) {
                    t.add(s);
                }
            }
            int p0 = doc.getContent().getDefaultRootElement().getElementIndex(rows(doc, id).get(0).getStartOffset());
            List<String> c = new ArrayList<String>(java.util.Arrays.asList(cells(doc, p0)));
            c.set(0, String.join("/", t));
            try {
                setCells(doc, p0, c);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * A label sheet: the label product's rows and columns on a sheet laid out as a table; on a full page every label is the address, else only the label at row row, column col.
     * Line breaks in the address become manual line breaks (\u000b), so each label stays one cell. Subcommand 0 puts the sheet in a new text document,
     * 1 sends it to the printer.
     */
    private static Boolean labels(DocumentCore doc, int sub, List<?> list) {
        String address = ((String) list.get(0)).replace("\r\n", "\n").replace('\n', '\u000b');
        boolean full = (Boolean) list.get(1);
        app.data.labels.TagRecord tag = (app.data.labels.TagRecord) list.get(4);
        int[] grid = tag.getGrid();
        List<String> rows = new ArrayList<String>();
        for (int r = 1; r <= grid[0]; r++) {
            List<String> cells = new ArrayList<String>();
            for (int c = 1; c <= grid[1]; c++) {
                cells.add(full || r == (Integer) list.get(2) && c == (Integer) list.get(3) ? address : "");
            }
            rows.add(String.join("\t", cells));
        }
        String sheet = String.join("\n", rows);
        if (sub == 1) {
            app.merge.output.MergePrinter.print(doc.getName() + " - " + tag.name, java.util.Collections.singletonList(sheet));
            return Boolean.TRUE;
        }
        emo.system.FocusPanel window = emo.system.AppContext2.getInstance(null).createDocument(1, null);
        DocumentCore out = (DocumentCore) window.document;
        out.insertText(0, sheet);
        props(out, out.markTable(0, sheet.length() + 1)).put("label", tag.name);
        window.refresh();
        return Boolean.TRUE;
    }
}
