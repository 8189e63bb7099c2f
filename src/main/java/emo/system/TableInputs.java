/*
 * Static helpers that shape dialog input from a DocumentCore's settings and caret and from the
 * open windows. Sort, header and table attribute lookups read document settings keyed by name, and
 * props() finds the caret's table. Mail merge helpers read the document's MergeData, search open
 * workbooks for a selection, or load a text file into a new workbook.
 */
package emo.system;

import app.document.model.core.DocumentCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Input of table, mail merge and label dialogs: built from the current document's content, selection and settings.
 */
final class TableInputs {
    private TableInputs() {
    }

    /**
     * Sort options: [case sensitive, 0, sort columns only, separator, fixed mode, sort direction, sort rows only, tab
     * unchecked]. The document's saved options or defaults; when the caret is not in a table uses fixed mode (separator
     * kept in program options) and the direction cannot be chosen.
     */
    @SuppressWarnings("unchecked")
    static ArrayList<Object> sort(DocumentCore doc) {
        List<Object> saved = (List<Object>) doc.getSetting("sortOptions");
        // The saved list is copied, so changes to the result do not alter the stored setting.
        ArrayList<Object> p = new ArrayList<Object>(saved != null ? saved
            : Arrays.asList(false, 0, false, '\t', false, 0, false, false));
        boolean fixed = doc.getTableRow() == null;
        p.set(4, fixed);
        // Inside a table a saved direction of -1 becomes 0. Outside a table the direction is
        // always -1, whatever was saved.
        p.set(5, fixed ? -1 : (Integer) p.get(5) < 0 ? 0 : p.get(5));
        return p;
    }

    /**
     * Diagonal header: [four titles, style], from the diagonal header of the caret's table; empty titles and style 1
     * when none.
     */
    static Vector<Object> header(DocumentCore doc) {
        Map<String, Object> p = props(doc);
        Object texts = p == null ? null : p.get("headerTexts");
        // The result always has two elements: the title array and the style.
        return new Vector<Object>(Arrays.asList(texts != null ? texts : new String[] {"", "", "", ""},
            p != null && p.get("header") != null ? p.get("header") : 1));
    }

    /** Attributes of the caret's table, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> props(DocumentCore doc) {
        javax.swing.text.Element row = doc.getTableRow();
        return row == null ? null
            : (Map<String, Object>) doc.getSetting("table" + row.getAttributes().getAttribute(DocumentCore.TABLE));
    }

    /** Mail merge data of the document. */
    static app.merge.data.record.MergeData merge(DocumentCore doc) {
        return (app.merge.data.record.MergeData) doc.getComponent(8);
    }

    /**
     * Mail merge recipients: [data source name, selected recipients, column names (data source, selected, field names),
     * records]; null without data source.
     */
    static List<Object> recipients(DocumentCore doc) {
        app.merge.data.record.MergeData m = merge(doc);
        if (m.getFields() == null) {
            return null;
        }
        // Two fixed columns come before the field names, so fields {"Name","City"} give ["数据源",
        // "", "Name", "City"].
        List<Object> header = new ArrayList<Object>(Arrays.asList("数据源", ""));
        header.addAll(Arrays.asList(m.getFields()));
        // The selection is cloned, so a caller that edits it does not change the merge data's
        // copy.
        return new ArrayList<Object>(Arrays.asList(m.getSourceName(), m.getSelection().clone(), header.toArray(),
            m.getRecords()));
    }

    /**
     * Mail merge data range: selection of the current sheet in an open workbook (the current document when it is one,
     * else searched from the most recently opened), null without workbook or selection.
     */
    static List<Object> mergeRange(AppContext2 app) {
        // The active document is checked first, then windows from the last one in the list back to
        // the first. The active window may be seen twice, which does not change the result.
        List<FocusPanel> windows = new ArrayList<FocusPanel>(Arrays.asList(app.getMainFrame().getDocumentWindows()));
        java.util.Collections.reverse(windows);
        windows.add(0, app.getActiveDocument());
        for (FocusPanel w : windows) {
            // The null check covers the case where there is no active document.
            if (w != null && w.document instanceof app.core.model.Workbook2) {
                app.core.model.AuthorInfo sheet = ((app.core.model.Workbook2) w.document).getActiveSheet();
                // Only the first selection is used. If it is not a CellRange, the search moves on
                // to the next window.
                Object r = sheet.getSelections().isEmpty() ? null : sheet.getSelections().get(0);
                if (r instanceof emo.doors.CellRange) {
                    emo.doors.CellRange c = (emo.doors.CellRange) r;
                    return new ArrayList<Object>(Arrays.asList(new emo.doors.CellAddress(sheet.getName(), c.getStartRow(),
                        c.getStartCol(), c.getEndRow(), c.getEndCol())));
                }
            }
        }
        // Without a match the result is a one-element list holding null, not null itself.
        return new ArrayList<Object>(Arrays.asList((Object) null));
    }

    /**
     * Lets the user pick a text file as mail merge data source: reads its text into a workbook (sheet 0 holds the text
     * by line, sheet 1 the records split by delimiters) and returns {workbook, text}; null on cancel or when
     * unreadable.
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
            // The whole file is read as UTF-8, and Windows line ends become "\n" so splitting
            // gives clean lines.
            String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8)
                .replace("\r\n", "\n");
            app.core.model.Workbook2 book = new app.core.model.Workbook2(file.getName());
            book.setFile(file);
            app.core.model.AuthorInfo lines = book.addSheet("文本");
            book.addSheet("记录");
            // A limit of -1 keeps trailing empty strings, so "a\nb\n" fills three rows, the last
            // one empty.
            String[] rows = text.split("\n", -1);
            for (int i = 0; i < rows.length; i++) {
                lines.setCellText(i, 0, rows[i]);
            }
            return new Object[] {book, text};
        } catch (java.io.IOException e) {
            // A read failure returns null, the same result as a cancel.
            return null;
        }
    }

    /** Label products: labels saved in program options (0–5 default, 6–23 user defined, from 24 recently used). */
    static Vector<Object> labels(AppContext2 app) {
        Vector<Object> products = new Vector<Object>();
        // The count is asked for on each pass, and products are added in saved order.
        for (int i = 0; i < app.getPreferences().getSavedTagCount(); i++) {
            products.add(app.getPreferences().getSavedTag(i));
        }
        return products;
    }
}
