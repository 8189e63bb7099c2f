package emo.system;

import app.document.model.core.DocumentCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 表格、邮件合并和标签对话框的输入：由当前文档的内容、选区和设置生成。
 */
final class TableInputs {
    private TableInputs() {
    }

    /**
     * 排序选项：[区分大小写, 0, 仅对列排序, 分隔符, 固定方式, 排序方向, 仅对行排序, 制表符未选]。文档保存的选项或缺省值；
     * 插入点不在表格中时按固定方式（分隔符存在程序的选项中），不能选排序方向。
     */
    @SuppressWarnings("unchecked")
    static ArrayList<Object> sort(DocumentCore doc) {
        List<Object> saved = (List<Object>) doc.getSetting("sortOptions");
        ArrayList<Object> p = new ArrayList<Object>(saved != null ? saved
            : Arrays.asList(false, 0, false, '\t', false, 0, false, false));
        boolean fixed = doc.getTableRow() == null;
        p.set(4, fixed);
        p.set(5, fixed ? -1 : (Integer) p.get(5) < 0 ? 0 : p.get(5));
        return p;
    }

    /**
     * 斜线表头：[四个标题, 样式]，取自插入点所在表格的斜线表头，没有时为空标题、样式 1。
     */
    static Vector<Object> header(DocumentCore doc) {
        Map<String, Object> p = props(doc);
        Object texts = p == null ? null : p.get("headerTexts");
        return new Vector<Object>(Arrays.asList(texts != null ? texts : new String[] {"", "", "", ""},
            p != null && p.get("header") != null ? p.get("header") : 1));
    }

    /** 插入点所在表格的属性，没有时为 null。 */
    @SuppressWarnings("unchecked")
    static Map<String, Object> props(DocumentCore doc) {
        javax.swing.text.Element row = doc.getTableRow();
        return row == null ? null
            : (Map<String, Object>) doc.getSetting("table" + row.getAttributes().getAttribute(DocumentCore.TABLE));
    }

    /** 文档的邮件合并数据。 */
    static app.merge.data.record.MergeData merge(DocumentCore doc) {
        return (app.merge.data.record.MergeData) doc.getComponent(8);
    }

    /**
     * 邮件合并收件人：[数据源名, 选中的收件人, 列名（数据源、选中、各字段名）, 记录]；没有数据源时为 null。
     */
    static List<Object> recipients(DocumentCore doc) {
        app.merge.data.record.MergeData m = merge(doc);
        if (m.getFields() == null) {
            return null;
        }
        List<Object> header = new ArrayList<Object>(Arrays.asList("数据源", ""));
        header.addAll(Arrays.asList(m.getFields()));
        return new ArrayList<Object>(Arrays.asList(m.getSourceName(), m.getSelection().clone(), header.toArray(),
            m.getRecords()));
    }

    /**
     * 邮件合并的数据区域：打开的工作簿（当前文档是工作簿时为它，否则从最近打开的找起）中当前工作表的选定区域，
     * 没有工作簿或选定区域时为 null。
     */
    static List<Object> mergeRange(AppContext2 app) {
        List<FocusPanel> windows = new ArrayList<FocusPanel>(Arrays.asList(app.getMainFrame().getDocumentWindows()));
        java.util.Collections.reverse(windows);
        windows.add(0, app.getActiveDocument());
        for (FocusPanel w : windows) {
            if (w != null && w.document instanceof app.core.model.Workbook2) {
                app.core.model.AuthorInfo sheet = ((app.core.model.Workbook2) w.document).getActiveSheet();
                Object r = sheet.getSelections().isEmpty() ? null : sheet.getSelections().get(0);
                if (r instanceof emo.doors.CellRange) {
                    emo.doors.CellRange c = (emo.doors.CellRange) r;
                    return new ArrayList<Object>(Arrays.asList(new emo.doors.CellAddress(sheet.getName(), c.getStartRow(),
                        c.getStartCol(), c.getEndRow(), c.getEndCol())));
                }
            }
        }
        return new ArrayList<Object>(Arrays.asList((Object) null));
    }

    /**
     * 让用户选一个文本文件作邮件合并的数据源：读出它的文字，放进一个工作簿（第 0 张工作表按行放文字，
     * 第 1 张放定界符分出的记录），返回 {工作簿, 文字}；取消或读不了时为 null。
     */
    static Object[] textSource(java.awt.Frame owner) {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        chooser.setDialogTitle("打开数据源");
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("文本文件 (*.txt)", "txt"));
        if (chooser.showOpenDialog(owner) != javax.swing.JFileChooser.APPROVE_OPTION) {
            return null;
        }
        java.io.File file = chooser.getSelectedFile();
        try {
            String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8)
                .replace("\r\n", "\n");
            app.core.model.Workbook2 book = new app.core.model.Workbook2(file.getName());
            book.setFile(file);
            app.core.model.AuthorInfo lines = book.addSheet("文本");
            book.addSheet("记录");
            String[] rows = text.split("\n", -1);
            for (int i = 0; i < rows.length; i++) {
                lines.setCellText(i, 0, rows[i]);
            }
            return new Object[] {book, text};
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** 标签产品：程序选项中保存的标签（0–5 默认，6–23 用户自定义，24 起最近使用）。 */
    static Vector<Object> labels(AppContext2 app) {
        Vector<Object> products = new Vector<Object>();
        for (int i = 0; i < app.getPreferences().getSavedTagCount(); i++) {
            products.add(app.getPreferences().getSavedTag(i));
        }
        return products;
    }
}
