/*
 * Runs the mail merge commands that apply receives by code, working on the MergeData the document
 * holds. Settings commands only store values, and the source commands fill MergeData with field
 * names and records from a delimited file or a sheet range. The merge commands need a loaded
 * source: fields finds the merge-field runs in the text, missing compares their names with the
 * source, and merged builds one text per record. merge then sends those texts to a new document,
 * the printer or one e-mail each.
 */
package app.document.model.core;

import app.core.model.AuthorInfo;
import app.merge.data.record.MergeData;
import app.spreadsheet.engine.calc.Formula;
import emo.doors.CellRange;
import emo.doors.area.RangeAddress;
import emo.system.AppContext2;
import app.writer.core.merge.PreviewPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.Element;

/**
 * Mail merge commands of a text document. Merge fields are fields with code "MERGEFIELD field name" (DocumentCore.FIELD), replaced on merge by
 * the record's value of that field; data source, recipients and settings are kept in the document's MergeData.
 */
final class MergeCommands {
    private MergeCommands() {
    }

    /** File extensions of the attachment formats: sample suite format, Microsoft Office format, both, PDF. */
    private static final String[][] FORMATS = {{".eio"}, {".doc"}, {".eio", ".doc"}, {".pdf"}};

    /**
     * Returns null for settings and unknown codes, a Boolean for range loading and merges, and the
     * message text for a check; every code that reads list needs data to be a List.
     */
    static Object apply(DocumentCore doc, int code, int sub, Object data) {
        MergeData merge = (MergeData) doc.getComponent(8);
        List<?> list = data instanceof List ? (List<?>) data : null;
        switch (code) {
            case 71: // Envelope options changed: records the default printer's envelope feed parameters
                doc.setSetting("envelope", ((emo.file.print.PrintController) data).getEnvelopeParams(
                    emo.file.print.PrintController.getPrinterName()));
                return null;
            case 128: // Where the data source is: [0 in this integrated file, 1 in another file]
                doc.setSetting("mergeSource", list.get(0));
                return null;
            case 123: // Delimited text data source: [sheet, records], the first row holding field names
                String[][] rows = (String[][]) list.get(1);
                AuthorInfo sheet = (AuthorInfo) list.get(0);
                java.io.File file = sheet.getBook().getFile();
                // The source is named by its file when the book has one, else by the book name;
                // rows must hold at least the header row, and a header with nothing else gives
                // zero records.
                merge.setSource(file != null ? file.getName() : sheet.getBook().getName(), rows[0],
                    Arrays.copyOfRange(rows, 1, rows.length));
                return null;
            case 129: // Sheet range as data source: [range address], the first row holding field names
                return fromRange(merge, (RangeAddress) list.get(0));
            case 56: // Recipients: [selected recipients]
                // Stored as a copy, so later changes to the caller's array leave the recipient
                // choice unchanged.
                merge.setSelection(((boolean[]) list.get(0)).clone());
                return null;
            case 57: // Merge settings: 0 sets [replacement text, keep background, keep page setup, check data source]; 1 checks the data source
                if (sub == 0) {
                    merge.setSettings(new ArrayList<Object>(list));
                    return null;
                }
                return check(doc, merge);
            case 120: // Merge to new document, printer, e-mail: record range
            case 121:
            case 122:
                // Codes 120 and 121 pass the bare record range, wrapped with two zeros so merge
                // always gets [range, recipient field, format]; 122 already sends that list.
                return merge(doc, merge, code, code == 122 ? list : Arrays.asList(data, 0, 0));
            default:
                return null;
        }
    }

    /** Checks the data source against the document's merge fields and shows what it found; returns that message. */
    private static String check(DocumentCore doc, MergeData merge) {
        List<String> missing = missing(doc, merge);
        // Gives one of three messages: no source loaded, a valid source with its record count, or
        // the missing names joined by 、.
        String message = merge.getFields() == null ? "没有数据源"
            : missing.isEmpty() ? "数据源有效，共 " + merge.getRecordCount() + " 条记录"
            : "数据源中没有字段：" + String.join("、", missing);
        emo.system.MessageBox.show(AppContext2.getInstance(null).getMainFrame(), message);
        return message;
    }

    /** Reads the range's first row as field names and the other rows as records; returns false when the range's sheet is not found. */
    private static Boolean fromRange(MergeData merge, RangeAddress address) {
        AppContext2 app = AppContext2.getInstance(null);
        AuthorInfo sheet = PreviewPanel.getSheet(app, address);
        if (sheet == null) {
            return Boolean.FALSE;
        }
        CellRange r = emo.commonkit.RangeUtil.toCellRange(app, address);
        // Bounds are inclusive, so rows 2 to 5 and columns 0 to 2 give a 4 by 3 array.
        String[][] rows = new String[r.getEndRow() - r.getStartRow() + 1][r.getEndCol() - r.getStartCol() + 1];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length; j++) {
                Object v = sheet.getCellValue(r.getStartRow() + i, r.getStartCol() + j);
                // Formula cells give their computed result and empty cells give "", so no record
                // value is null.
                rows[i][j] = v == null ? "" : Formula.display(v instanceof app.model.sheet.FormulaCell
                    ? ((app.model.sheet.FormulaCell) v).getResult() : v);
            }
        }
        // The source name is the bracketed book name followed by the range text.
        merge.setSource("[" + sheet.getBook().getName() + "]" + app.getRangeFormatter().toRangeText(r, sheet, 0, 0), rows[0],
            Arrays.copyOfRange(rows, 1, rows.length));
        return Boolean.TRUE;
    }

    /** Merge fields of the document {start, end, field name}, in order. */
    private static List<Object[]> fields(DocumentCore doc) {
        List<Object[]> fields = new ArrayList<Object[]>();
        String text = doc.getText();
        // Steps from run to run, each pass jumping to the run's end; the end is capped because the
        // last element can reach past the text.
        for (int pos = 0; pos < text.length(); ) {
            Element run = doc.getContent().getCharacterElement(pos);
            int end = Math.min(run.getEndOffset(), text.length());
            String code = text.substring(run.getStartOffset(), end).trim();
            if (run.getAttributes().getAttribute(DocumentCore.FIELD) != null && code.toUpperCase().startsWith("MERGEFIELD")) {
                // Drops the 10 letters of MERGEFIELD, cuts before the first switch (whitespace
                // then backslash) and strips quotes, so MERGEFIELD "City" \* MERGEFORMAT yields
                // City.
                String name = code.substring(10).trim().split("\\s+\\\\")[0].replace("\"", "").trim();
                fields.add(new Object[] {run.getStartOffset(), end, name});
            }
            pos = end;
        }
        return fields;
    }

    /** Field names of the document's merge fields that the data source lacks. */
    private static List<String> missing(DocumentCore doc, MergeData merge) {
        // With no source loaded, every field in the text counts as missing.
        List<String> names = merge.getFields() == null ? new ArrayList<String>() : Arrays.asList(merge.getFields());
        List<String> missing = new ArrayList<String>();
        for (Object[] f : fields(doc)) {
            // Each name is listed once, in the order it first appears.
            if (!names.contains(f[2]) && !missing.contains(f[2])) {
                missing.add((String) f[2]);
            }
        }
        return missing;
    }

    /** Document text after merging record record: merge fields become field values, empty values (invalid data) the set replacement text, or a space when none is set. */
    private static String merged(DocumentCore doc, MergeData merge, String[] record) {
        StringBuilder text = new StringBuilder(doc.getText());
        List<Object[]> fields = fields(doc);
        String fill = (String) merge.getSettings().get(0);
        // Replaces from the last field back to the first, so the offsets of fields not yet
        // replaced stay correct while lengths change.
        for (int i = fields.size() - 1; i >= 0; i--) {
            Object[] f = fields.get(i);
            int k = Arrays.asList(merge.getFields()).indexOf(f[2]);
            // A name the source lacks, or a record too short for its index, gives "", which takes
            // the replacement text.
            String value = k >= 0 && k < record.length ? record[k] : "";
            text.replace((Integer) f[0], (Integer) f[1], !value.isEmpty() ? value : fill != null ? fill : " ");
        }
        return text.toString();
    }

    /**
     * Merges the records selected by the merge range [record range int[2] (-1 all, -2 current record, else from and to record numbers), recipient field, attachment format]
     * to a new document (120, records' texts joined as paragraphs), printer (121, one page each) or e-mail (122, one each, sent to the address in the recipient field,
     * attached as a document of the chosen format).
     * Does not merge when checking the data source before merging is set and the document uses fields the data source lacks. Returns true when merged.
     */
    private static Boolean merge(DocumentCore doc, MergeData merge, int code, List<?> args) {
        int[] range = (int[]) args.get(0);
        int n = merge.getRecordCount();
        // Nothing is merged without records; when settings item 3 asks for a check and fields are
        // missing, the check message is shown and the merge is refused.
        if (n == 0 || Boolean.TRUE.equals(merge.getSettings().get(3)) && !missing(doc, merge).isEmpty()) {
            if (n > 0) {
                check(doc, merge);
            }
            return Boolean.FALSE;
        }
        // With 5 records, {-1} gives 1 to 5, {-2} only the current record, and {3, 9} gives 3 to
        // 5.
        int from = range[0] == -1 ? 1 : range[0] == -2 ? merge.getCurrentRecord() : range[0];
        int to = range[0] == -1 ? n : range[0] == -2 ? from : Math.min(range[1], n);
        List<String> pages = new ArrayList<String>();
        List<String[]> records = new ArrayList<String[]>();
        boolean[] selected = merge.getSelection();
        for (int i = from; i <= to; i++) {
            // Numbers below 1 are skipped; a null selection, or a number past the selection array,
            // counts as selected.
            if (i >= 1 && (selected == null || i > selected.length || selected[i - 1])) {
                records.add(merge.getRecords()[i - 1]);
                pages.add(merged(doc, merge, merge.getRecords()[i - 1]));
            }
        }
        if (pages.isEmpty()) {
            return Boolean.FALSE;
        }
        if (code == 120) {
            emo.system.FocusPanel window = AppContext2.getInstance(null).createDocument(1, null);
            DocumentCore out = (DocumentCore) window.document;
            // Joining with line breaks starts each record's text on its own paragraph.
            out.insertText(0, String.join("\n", pages));
            // The stationery is copied only when settings item 1 is set and the source document
            // has one.
            if (Boolean.TRUE.equals(merge.getSettings().get(1)) && doc.getSetting("stationery") != null) {
                out.setSetting("stationery", doc.getSetting("stationery"));
            }
            window.refresh();
        } else if (code == 121) {
            app.merge.output.MergePrinter.print(doc.getName(), pages);
        } else {
            // field indexes into each record for the address; the format index picks a FORMATS
            // row, so 2 attaches name.eio;name.doc.
            int field = (Integer) args.get(1);
            List<String> files = new ArrayList<String>();
            for (String ext : FORMATS[(Integer) args.get(2)]) {
                files.add(doc.getName() + ext);
            }
            // records and pages were filled in the same loop, so index i pairs each text with its
            // record.
            for (int i = 0; i < pages.size(); i++) {
                app.merge.output.MailSender.send(records.get(i)[field], doc.getName(), String.join(";", files), pages.get(i));
            }
        }
        return Boolean.TRUE;
    }
}
