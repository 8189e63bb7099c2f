/*
 * Turns reference text into a CellAddress in steps: strip "=", split off the sheet at the last
 * "!", split at ":", read each end with the A1 or R1C1 pattern, then check that both ends are the
 * same kind and order them. The workbook overload runs the same parse and repacks the result into
 * a CellReference, with the book and sheet names split apart. No state is kept.
 */
package emo.doors.formula;

import emo.doors.CellAddress;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads cell references: A1 style ("A1", "$A$1:$B$4", "$1:$10" whole rows, "A:C" whole columns) or R1C1 style ("R1C1:R2C3", "R1:R10"),
 * optionally starting with "=" and with a sheet name ("Sheet1!A1", "'表 1'!A1").
 */
public final class ReferenceParser {
    /** Rows and columns of a sheet. */
    public static final int MAX_ROWS = 1048576, MAX_COLS = 16384;

    /**
     * Every group may match empty; part rejects empty results, and the range checks reject numbers
     * past the sheet.
     */
    private static final Pattern A1 = Pattern.compile("\\$?([A-Za-z]{0,3})\\$?(\\d{0,7})"),
        R1C1 = Pattern.compile("(?:[Rr](\\d{0,7}))?(?:[Cc](\\d{0,5}))?");

    private ReferenceParser() {
    }

    /**
     * Reads an A1 style reference; null when not a reference.
     */
    public static CellAddress parse(String text) {
        return parse(text, false);
    }

    /**
     * Reads a reference (R1C1 style when r1c1 is true); null when not a reference.
     */
    public static CellAddress parse(String text, boolean r1c1) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.startsWith("=")) {
            s = s.substring(1);
        }
        String sheet = null;
        // The last "!" is used, so a sheet name that contains "!" stays whole.
        int bang = s.lastIndexOf('!');
        if (bang >= 0) {
            sheet = s.substring(0, bang);
            // Quotes are removed only when they stand at both ends; a lone "'" stays.
            if (sheet.length() > 1 && sheet.startsWith("'") && sheet.endsWith("'")) {
                sheet = sheet.substring(1, sheet.length() - 1);
            }
            s = s.substring(bang + 1);
        }
        // Limit -1 keeps an empty trailing part, so "A1:" gives an empty end that part rejects.
        String[] parts = s.split(":", -1);
        if (parts.length > 2) {
            return null;
        }
        // A single part serves as both ends.
        int[] a = part(parts[0], r1c1), b = parts.length == 2 ? part(parts[1], r1c1) : a;
        // Both ends cells, both whole rows or both whole columns
        if (a == null || b == null || (a[0] < 0) != (b[0] < 0) || (a[1] < 0) != (b[1] < 0)) {
            return null;
        }
        // A lone whole row or column, such as "A" or "5", is not a reference; only a pair like
        // "A:C" is.
        if (parts.length == 1 && (a[0] < 0 || a[1] < 0)) {
            return null;
        }
        // Ends are ordered, so "B4:A1" gives rows 0 to 3 and columns 0 to 1; whole rows span
        // columns 0 to 16383.
        int r1 = a[0] < 0 ? 0 : Math.min(a[0], b[0]), r2 = a[0] < 0 ? MAX_ROWS - 1 : Math.max(a[0], b[0]);
        int c1 = a[1] < 0 ? 0 : Math.min(a[1], b[1]), c2 = a[1] < 0 ? MAX_COLS - 1 : Math.max(a[1], b[1]);
        // A single cell gets -1 as end row and end column.
        return parts.length == 1 ? new CellAddress(sheet, r1, c1, -1, -1) : new CellAddress(sheet, r1, c1, r2, c2);
    }

    /**
     * {row, column} of one end (from 0); row -1 for whole columns, column -1 for whole rows; null when invalid.
     */
    private static int[] part(String s, boolean r1c1) {
        Matcher m = (r1c1 ? R1C1 : A1).matcher(s);
        // In A1 style the groups never come back null, so empty matches such as "$" reach the
        // checks below.
        if (s.isEmpty() || !m.matches() || m.group(1) == null && m.group(2) == null) {
            return null;
        }
        String r = r1c1 ? m.group(1) : m.group(2), c = r1c1 ? m.group(2) : m.group(1);
        // In R1C1 style, an "R" or "C" with no digits is rejected.
        if (r1c1 && (r != null && r.isEmpty() || c != null && c.isEmpty())) {
            return null;
        }
        // Numbers count from 1, so "A0" gives row -1, which is rejected below.
        int row = r == null || r.isEmpty() ? -1 : Integer.parseInt(r) - 1;
        int col = c == null || c.isEmpty() ? -1 : r1c1 ? Integer.parseInt(c) - 1 : column(c);
        // Also rejects text naming neither row nor column, and rows or columns past the sheet,
        // such as "A9999999".
        if (row == -1 && col == -1 || r != null && !r.isEmpty() && row < 0 || r1c1 && c != null && !c.isEmpty() && col < 0 || row < -1 || row >= MAX_ROWS || col < -1 || col >= MAX_COLS) {
            return null;
        }
        return new int[] {row, col};
    }

    /**
     * Column number (from 0) of column letters ("A", "AB").
     */
    public static int column(String letters) {
        int n = 0;
        for (char ch : letters.toUpperCase().toCharArray()) {
            // "AB" gives 1, then 1*26+2=28, so column 27; "XFD" gives 16383, the last column.
            n = n * 26 + ch - 'A' + 1;
        }
        return n - 1;
    }

    /**
     * Reads a cell reference (optionally with "[book]sheet!") as a CellReference; ranges go top left to bottom right; null when not a reference.
     * row, col are the base of relative references (unused in A1 style).
     */
    public static app.ref.CellReference parse(String text, app.core.model.Workbook2 book, int row, int col) {
        // Reads R1C1 style when the workbook is set to it.
        CellAddress a = parse(text, book != null && book.isR1C1());
        if (a == null) {
            return null;
        }
        app.ref.CellReference ref = new app.ref.CellReference();
        String sheet = a.getSheetName() == null ? "" : a.getSheetName();
        // A book name is bracketed at the start of the sheet text: "[Book1]Sheet1" splits into
        // "[Book1]" and "Sheet1", and the brackets are kept.
        int close = sheet.startsWith("[") ? sheet.indexOf(']') : -1;
        ref.bookName = close > 0 ? sheet.substring(0, close + 1) : "";
        ref.sheetName = sheet.substring(close + 1);
        ref.startRow = a.getRow();
        ref.startColumn = a.getCol();
        // row and column hold the end; a single cell ends where it starts.
        ref.row = a.getEndRow() < 0 ? a.getRow() : a.getEndRow();
        ref.column = a.getEndCol() < 0 ? a.getCol() : a.getEndCol();
        return ref;
    }
}
