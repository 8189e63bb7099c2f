package emo.doors.formula;

import emo.doors.CellAddress;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读单元格引用：A1 样式（"A1"、"$A$1:$B$4"、"$1:$10" 整行、"A:C" 整列）或 R1C1 样式（"R1C1:R2C3"、"R1:R10"），
 * 可以 "=" 开头，可带工作表名（"Sheet1!A1"、"'表 1'!A1"）。
 */
public final class ReferenceParser {
    /** 工作表的行数和列数。 */
    public static final int MAX_ROWS = 1048576, MAX_COLS = 16384;

    private static final Pattern A1 = Pattern.compile("\\$?([A-Za-z]{0,3})\\$?(\\d{0,7})"),
        R1C1 = Pattern.compile("(?:[Rr](\\d{0,7}))?(?:[Cc](\\d{0,5}))?");

    private ReferenceParser() {
    }

    /**
     * 读 A1 样式的引用；不是引用时返回 null。
     */
    public static CellAddress parse(String text) {
        return parse(text, false);
    }

    /**
     * 读引用（r1c1 为真时按 R1C1 样式）；不是引用时返回 null。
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
        int bang = s.lastIndexOf('!');
        if (bang >= 0) {
            sheet = s.substring(0, bang);
            if (sheet.length() > 1 && sheet.startsWith("'") && sheet.endsWith("'")) {
                sheet = sheet.substring(1, sheet.length() - 1);
            }
            s = s.substring(bang + 1);
        }
        String[] parts = s.split(":", -1);
        if (parts.length > 2) {
            return null;
        }
        int[] a = part(parts[0], r1c1), b = parts.length == 2 ? part(parts[1], r1c1) : a;
        // 两端同为单元格、同为整行或同为整列
        if (a == null || b == null || (a[0] < 0) != (b[0] < 0) || (a[1] < 0) != (b[1] < 0)) {
            return null;
        }
        if (parts.length == 1 && (a[0] < 0 || a[1] < 0)) {
            return null;
        }
        int r1 = a[0] < 0 ? 0 : Math.min(a[0], b[0]), r2 = a[0] < 0 ? MAX_ROWS - 1 : Math.max(a[0], b[0]);
        int c1 = a[1] < 0 ? 0 : Math.min(a[1], b[1]), c2 = a[1] < 0 ? MAX_COLS - 1 : Math.max(a[1], b[1]);
        return parts.length == 1 ? new CellAddress(sheet, r1, c1, -1, -1) : new CellAddress(sheet, r1, c1, r2, c2);
    }

    /**
     * 一端的 {行, 列}（0 起），整列时行为 -1，整行时列为 -1；不合法时为 null。
     */
    private static int[] part(String s, boolean r1c1) {
        Matcher m = (r1c1 ? R1C1 : A1).matcher(s);
        if (s.isEmpty() || !m.matches() || m.group(1) == null && m.group(2) == null) {
            return null;
        }
        String r = r1c1 ? m.group(1) : m.group(2), c = r1c1 ? m.group(2) : m.group(1);
        if (r1c1 && (r != null && r.isEmpty() || c != null && c.isEmpty())) {
            return null;
        }
        int row = r == null || r.isEmpty() ? -1 : Integer.parseInt(r) - 1;
        int col = c == null || c.isEmpty() ? -1 : r1c1 ? Integer.parseInt(c) - 1 : column(c);
        if (row == -1 && col == -1 || r != null && !r.isEmpty() && row < 0 || r1c1 && c != null && !c.isEmpty() && col < 0 || row < -1 || row >= MAX_ROWS || col < -1 || col >= MAX_COLS) {
            return null;
        }
        return new int[] {row, col};
    }

    /**
     * 列字母（"A"、"AB"）的列号（0 起）。
     */
    public static int column(String letters) {
        int n = 0;
        for (char ch : letters.toUpperCase().toCharArray()) {
            n = n * 26 + ch - 'A' + 1;
        }
        return n - 1;
    }

    /**
     * 读单元格引用（可带 "[工作簿名]工作表名!"）为 CellReference；区域取左上角到右下角，不是引用时为 null。
     * row、col 为相对引用的基准（A1 样式用不到）。
     */
    public static app.ref.CellReference parse(String text, app.core.model.Workbook2 book, int row, int col) {
        CellAddress a = parse(text, book != null && book.isR1C1());
        if (a == null) {
            return null;
        }
        app.ref.CellReference ref = new app.ref.CellReference();
        String sheet = a.getSheetName() == null ? "" : a.getSheetName();
        int close = sheet.startsWith("[") ? sheet.indexOf(']') : -1;
        ref.bookName = close > 0 ? sheet.substring(0, close + 1) : "";
        ref.sheetName = sheet.substring(close + 1);
        ref.startRow = a.getRow();
        ref.startColumn = a.getCol();
        ref.row = a.getEndRow() < 0 ? a.getRow() : a.getEndRow();
        ref.column = a.getEndCol() < 0 ? a.getCol() : a.getEndCol();
        return ref;
    }
}
