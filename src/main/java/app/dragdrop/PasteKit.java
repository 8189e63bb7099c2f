/*
 * Handles drops onto a sheet. pasteGrid copies values and formats from the source sheet in a clip
 * item, clearing the source first when move mode is set. pasteString and its three wrappers write
 * text cells split by lines and separators. createClipItem builds the clip item for a range
 * dragged out. Cells are stored in a map keyed by row << 32 | column, and format grid coordinates
 * are one higher than cell coordinates. Each paste records a CellRangeEdit for its target before
 * any change, then recalculates formulas.
 */
package app.dragdrop;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.book.GridClipAssistant;
import app.sheet.view.AppContext2;

import emo.doors.CellRange;
import emo.doors.undo.UndoableAction;
import emo.ss1.undo.CellRangeEdit;
import emo.system.link.ClipItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drops into a sheet: a cell range dragged from another window (values and formats), text (split into cells at tabs and line breaks);
 * a range dragged out becomes a clip item. Changes go into undo.
 */
public final class PasteKit {
    /** This drop is a move (the source range is cleared after the drop). */
    private static boolean moveMode;

    private PasteKit() {
    }

    public static void setMoveMode(boolean move) {
        moveMode = move;
    }

    /** Clip item of (r1, c1)-(r2, c2) on sheet sheetIndex of the current window's workbook: the text shown in each cell and the source range. */
    public static ClipItem createClipItem(emo.system.AppContext2 app, String sheetName, int sheetIndex, int r1, int c1, int r2, int c2) {
        AuthorInfo sheet = ((Workbook2) app.getActiveDocument().document).getSheet(sheetIndex);
        StringBuilder text = new StringBuilder();
        for (int r = r1; r <= r2; r++) {
            for (int c = c1; c <= c2; c++) {
                Object v = sheet.getCellValue(r, c);
                // Cells are separated by tabs and rows by newlines, with no trailing separator; a
                // null value adds nothing.
                text.append(v == null ? "" : v.toString()).append(c < c2 ? "\t" : r < r2 ? "\n" : "");
            }
        }
        ClipItem item = new ClipItem(text.toString());
        item.setID();
        item.setAssistant(new GridClipAssistant(sheet, new CellRange(r1, c1, r2, c2)));
        return item;
    }

    /** Puts the range of clip item item (values and formats) at the top left of the first of ranges on sheet sheet; a move clears the source range. */
    public static void pasteGrid(Workbook2 book, AuthorInfo sheet, int[] sheets, Vector ranges, ClipItem item, byte flags, AppContext2 view, UndoableAction undo) {
        GridClipAssistant clip = item.getAssistant();
        CellRange at = (CellRange) ranges.get(0), from = clip.getRange();
        // The target has the source's size anchored at the first range's start; for example,
        // source rows 2 to 4 dropped at row 10 give rows 10 to 12.
        CellRange to = new CellRange(at.getStartRow(), at.getStartColumn(), at.getStartRow() + from.getRowCount() - 1, at.getStartColumn() + from.getColumnCount() - 1);
        AuthorInfo source = clip.getSheet();
        Map<Long, Object> values = new HashMap<Long, Object>();
        // Values are collected before anything is cleared, so a move onto an overlapping range on
        // the same sheet still copies the original cells.
        for (Map.Entry<Long, Object> e : source.getCells().entrySet()) {
            // The high 32 bits give the row and the low 32 bits give the column; for example, key
            // (2 << 32) | 3 is row 2, column 3.
            int r = (int) (e.getKey() >> 32), c = (int) (long) e.getKey();
            if (from.contains(r, c)) {
                // CellData is cloned so the target does not share cell objects with the source.
                Object v = e.getValue() instanceof emo.doors.CellData ? ((emo.doors.CellData) e.getValue()).clone() : e.getValue();
                values.put(((long) (r - from.getStartRow() + to.getStartRow()) << 32) | (c - from.getStartColumn() + to.getStartColumn()), v);
            }
        }
        // long[] keys compare by identity, so this map only carries the shifted entries in
        // snapshot order.
        Map<long[], engine.sheet.model.CellEntry> formats = new java.util.LinkedHashMap<long[], engine.sheet.model.CellEntry>();
        for (Map.Entry<long[], engine.sheet.model.CellEntry> e : source.getCellGrid().snapshot(from.getStartRow() + 1, from.getStartColumn() + 1,
            from.getEndRow() + 1, from.getEndColumn() + 1).entrySet()) {
            formats.put(new long[] {e.getKey()[0] - from.getStartRow() + to.getStartRow(), e.getKey()[1] - from.getStartColumn() + to.getStartColumn()}, e.getValue());
        }
        if (moveMode) {
            // The source's undo edit is added before it is cleared; restoring with an empty map
            // clears its formats.
            undo.addEdit(new CellRangeEdit(source, from.getStartRow(), from.getStartColumn(), from.getEndRow(), from.getEndColumn()));
            source.clearRange(from.getStartRow(), from.getStartColumn(), from.getEndRow(), from.getEndColumn());
            source.getCellGrid().restore(from.getStartRow() + 1, from.getStartColumn() + 1, from.getEndRow() + 1, from.getEndColumn() + 1,
                new HashMap<long[], engine.sheet.model.CellEntry>());
            source.getBook().refresh();
        }
        // The target is cleared before the copied values are put in, so target cells that are
        // empty in the source end up empty.
        undo.addEdit(new CellRangeEdit(sheet, to.getStartRow(), to.getStartColumn(), to.getEndRow(), to.getEndColumn()));
        sheet.clearRange(to.getStartRow(), to.getStartColumn(), to.getEndRow(), to.getEndColumn());
        sheet.getCells().putAll(values);
        sheet.getCellGrid().restore(to.getStartRow() + 1, to.getStartColumn() + 1, to.getEndRow() + 1, to.getEndColumn() + 1, formats);
        app.spreadsheet.engine.calc.Formula.recalculate(book);
        // A source in another workbook is recalculated too, because a move changed it.
        if (source.getBook() != book) {
            app.spreadsheet.engine.calc.Formula.recalculate(source.getBook());
        }
    }

    /** Drop onto the formula bar: the clip item's text goes into the cell. */
    public static void pasteEditor(Workbook2 book, int[] sheets, Vector ranges, ClipItem item, AppContext2 view, UndoableAction undo) {
        // Like pasteText and pasteObject, this ignores the view and passes no format, writing the
        // text into the first selected sheet.
        pasteString(item.getText(), null, book, book.getSheet(sheets[0]), sheets, ranges, view, undo);
    }

    /** Drop onto a text object: the clip item's text goes into the cell. */
    public static void pasteText(ClipItem item, Workbook2 book, Vector ranges, int[] sheets, AppContext2 view, boolean keep, UndoableAction undo) {
        pasteString(item.getText(), null, book, book.getSheet(sheets[0]), sheets, ranges, view, undo);
    }

    /** Drop onto an external object: the clip item's text goes into the cell. */
    public static void pasteObject(Workbook2 book, int[] sheets, Vector ranges, ClipItem item, AppContext2 view, UndoableAction undo) {
        pasteString(item.getText(), null, book, book.getSheet(sheets[0]), sheets, ranges, view, undo);
    }

    /**
     * Puts text text on sheet sheet from the top left of the first of ranges: one row per line, columns split at tabs (at commas without tabs),
     * values readable as numbers stored as numbers. Returns null when done; on a protected sheet shows w10012 and returns that code; "" if there is no text.
     */
    public static Object pasteString(String text, Object format, Workbook2 book, AuthorInfo sheet, int[] sheets, Vector ranges, AppContext2 view, UndoableAction undo) {
        // Empty text returns "" before the protection check, so no message is shown for it.
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (sheet.isProtected()) {
            emo.system.MessageBox.show("w10012");
            return "w10012";
        }
        CellRange at = (CellRange) ranges.get(0);
        // CRLF and lone CR become LF; String.split drops trailing empty lines, so "a\tb\n" gives
        // one row.
        String[] lines = text.replace("\r\n", "\n").replace('\r', '\n').split("\n");
        // One separator is chosen for the whole text: any tab makes all lines split at tabs, even
        // lines that contain commas.
        String separator = text.indexOf('\t') >= 0 ? "\t" : ",";
        int width = 1;
        for (String line : lines) {
            // The limit -1 keeps trailing empty fields, so "1,2," counts 3 columns; the widest
            // line sets the rectangle recorded for undo.
            width = Math.max(width, line.split(separator, -1).length);
        }
        // The undo edit covers lines.length rows by width columns before any cell changes.
        undo.addEdit(new CellRangeEdit(sheet, at.getStartRow(), at.getStartColumn(), at.getStartRow() + lines.length - 1, at.getStartColumn() + width - 1));
        for (int i = 0; i < lines.length; i++) {
            String[] cells = lines[i].split(separator, -1);
            for (int j = 0; j < cells.length; j++) {
                String s = cells[j].trim();
                long key = ((long) (at.getStartRow() + i) << 32) | (at.getStartColumn() + j);
                // A field that is blank after trimming removes the cell.
                if (s.isEmpty()) {
                    sheet.getCells().remove(key);
                } else {
                    // Plain decimal and exponent forms such as "3.", ".5" or "-1e3" are stored as
                    // Double; "007" becomes 7.0, and anything else stays as text.
                    sheet.getCells().put(key, s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?") ? (Object) Double.valueOf(s) : s);
                }
            }
        }
        app.spreadsheet.engine.calc.Formula.recalculate(book);
        book.refresh();
        return null;
    }
}
