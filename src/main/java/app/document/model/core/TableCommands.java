package app.document.model.core;

import app.model.TableSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * 文字文档中表格的命令。表格的一行是一个段落（段落属性 DocumentCore.TABLE 为表格编号），单元格以制表符分隔；
 * 表格的属性（列宽方式、样式……）按表格编号存在文档设置 "table" + 编号 中。
 */
public final class TableCommands {
    private TableCommands() {
    }

    static Object apply(DocumentCore doc, int code, int sub, Object data) {
        List<?> list = data instanceof List ? (List<?>) data : null;
        switch (code) {
            case 36: // 插入表格：0 插入或由文字转换；39 按分隔符算列数，40 按 [分隔符, 列数] 算行数
                if (sub == 39 || sub == 40) {
                    char sep = (sub == 39 ? (String) data : (String) list.get(0)).charAt(0);
                    return sub == 39 ? columns(doc, sep) : wrap(doc, sep, (Integer) list.get(1)).size();
                }
                return insert(doc, (TableSettings) data);
            case 63: // 拆分单元格：[拆分前合并, 行数, 列数, ...]
                return split(doc, (Boolean) list.get(0), (Integer) list.get(1), (Integer) list.get(2));
            case 68: // 斜线表头：[样式, 四个标题, 字号]
                return header(doc, (Integer) list.get(0), (String[]) list.get(1), (String) list.get(2));
            case app.print.labels.LabelPrintPanel.LABELS: // 标签：[地址, 整页, 行, 列, 标签产品]；0 新建文档，1 打印
                return labels(doc, sub, list);
            default:
                return null;
        }
    }

    /** 表格 id 的属性表（没有时建一个）。 */
    @SuppressWarnings("unchecked")
    static Map<String, Object> props(DocumentCore doc, Object id) {
        Map<String, Object> p = (Map<String, Object>) doc.getSetting("table" + id);
        if (p == null) {
            doc.setSetting("table" + id, p = new HashMap<String, Object>());
        }
        return p;
    }

    /** 选区所在各段落的范围 {起点, 终点（不含最后的段落标记）}。 */
    private static int[] paragraphs(DocumentCore doc) {
        javax.swing.text.DefaultStyledDocument c = doc.getContent();
        int start = c.getParagraphElement(doc.getSelectionStart()).getStartOffset();
        int end = c.getParagraphElement(Math.max(doc.getSelectionStart(), doc.getSelectionEnd() - 1)).getEndOffset();
        return new int[] {start, Math.min(end - 1, c.getLength())};
    }

    /** 按分隔符 sep 分开的各段落的字段；sep 为段落标记时每段是一个字段。 */
    private static List<String[]> fields(DocumentCore doc, char sep) {
        int[] range = paragraphs(doc);
        List<String[]> rows = new ArrayList<String[]>();
        for (String p : doc.getText().substring(range[0], range[1]).split("\n", -1)) {
            rows.add(sep == '\n' ? new String[] {p} : p.split(java.util.regex.Pattern.quote(String.valueOf(sep)), -1));
        }
        return rows;
    }

    /** 由文字转换时的列数：段落标记分隔时为 1，否则为字段最多的段落的字段数。 */
    private static int columns(DocumentCore doc, char sep) {
        int cols = 1;
        for (String[] f : fields(doc, sep)) {
            cols = Math.max(cols, f.length);
        }
        return sep == '\n' ? 1 : cols;
    }

    /**
     * 由文字转换成 cols 列的表格的各行：段落标记分隔时各段依次填入单元格，否则每段起一行，
     * 字段多于 cols 时接着填下一行。单元格中的制表符换成空格。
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
     * 在插入点插入表格（插入点不在段首时先分段），或把选定的段落按分隔符转换成表格；插入点移到第一个单元格。
     * 列宽方式、固定列宽和样式记为表格的属性。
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

    /** 表格 id 的各行段落。 */
    static List<Element> rows(DocumentCore doc, Object id) {
        List<Element> rows = new ArrayList<Element>();
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            if (id.equals(doc.getParagraph(i).getAttributes().getAttribute(DocumentCore.TABLE))) {
                rows.add(doc.getParagraph(i));
            }
        }
        return rows;
    }

    /** offset 在所在表格行中的列号（之前的制表符数）。 */
    private static int column(DocumentCore doc, int offset) {
        int start = doc.getContent().getParagraphElement(offset).getStartOffset();
        return (int) doc.getText().substring(start, offset).chars().filter(c -> c == '\t').count();
    }

    /**
     * 选区在表格中占的单元格块 {首行段落序号, 末行段落序号, 首列, 末列}，末行限于选区起点所在的表格；
     * 选区起点不在表格中时为 null。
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

    /** 第 p 段（表格行）的单元格文字。 */
    private static String[] cells(DocumentCore doc, int p) {
        Element e = doc.getParagraph(p);
        return doc.getText().substring(e.getStartOffset(), Math.min(e.getEndOffset() - 1, doc.getContent().getLength()))
            .split("\t", -1);
    }

    /** 把第 p 段（表格行）的文字换成单元格 cells。 */
    private static void setCells(DocumentCore doc, int p, List<String> cells) throws BadLocationException {
        Element e = doc.getParagraph(p);
        int end = Math.min(e.getEndOffset() - 1, doc.getContent().getLength());
        doc.getContent().replace(e.getStartOffset(), end - e.getStartOffset(), String.join("\t", cells), null);
    }

    /**
     * 拆分单元格的输入（见 SplitCellDialog.loadParams）：[可合并, 行数, 列数, 最多行数, 最多列数, 只有一行, 必须合并,
     * 合并上限, 最少行数, 每个单元格占的列数]；选区不在表格中时为 null。选定一个单元格时拆成 2 列。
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

    /** 表格一行最多的单元格数。 */
    static final int MAX_COLUMNS = 63;

    /**
     * 把选定的单元格块拆成 rows 行 cols 列。merge 时先合并：块中各单元格的文字（以空格连接）放入第一个单元格；
     * 否则每个单元格各拆成 cols 个，原文字留在第一个。行数多于块的行数时在块后添加空行，少于时删去多余的整行
     * （块不占整行时那些行只清空）。插入点移到块的第一个单元格。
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
     * 插入点所在表格的斜线表头：样式（0 无）、四个标题和字号记为表格的属性，各个非空的标题以“/”连接写入第一个单元格；
     * 样式 0 去掉斜线表头，单元格的文字不变。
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
     * 一张标签纸：标签产品一张纸上的行列排成表格，整页时每个标签都是地址，否则只有第 row 行第 col 列的标签是地址。
     * 地址中的换行换成手动换行符（\u000b），使每个标签仍是一个单元格。子命令 0 新建一个文字文档放这张标签纸，
     * 1 把它送到打印机。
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
