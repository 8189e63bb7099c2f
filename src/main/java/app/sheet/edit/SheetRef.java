/*
 * Parses a name that may carry a sheet prefix, such as Sheet1!Total or 'My Sheet'!Total, into a
 * sheet name and a cell reference, throwing a plain Exception when any part fails its checks. The
 * constructor splits at the last '!', strips quotes from the sheet part and checks it with
 * CommonUtil, then checks the reference with isValidName. Without a '!', the whole name becomes
 * the reference and the sheet name stays null. isValidName and trimTrailingUnderscores can also be
 * used on their own.
 */
package app.sheet.edit;

import emo.commonkit.CommonUtil;
import emo.doors.Copyable;
import emo.doors.Disposable;

public class SheetRef implements Copyable, Disposable {

    private String sheetName;
    private String cellRef;

    public SheetRef(String name) throws Exception {
        if (name == null || name.length() == 0) {
            throw new Exception();
        }
        int st = -1;
        // The loop runs backwards and stops at the last '!', so a quoted sheet name may hold '!'.
        for (int i = name.length() - 1; i >= 0; i--) {
            if (name.charAt(i) == '!') {
                st = i;
                break;
            }
        }
        // A '!' at the start or the end would leave an empty sheet or reference, e.g. "!A" or
        // "Data!", so both are rejected.
        if (st == 0 || st == name.length() - 1) {
            throw new Exception();
        }
        if (st > 0) {
            // sheet-qualified name
            sheetName = extractSheet(name, st);
            if (sheetName == null || sheetName.length() == 0 || !isSheetName(sheetName)) {
                sheetName = null;
                throw new Exception();
            }
            cellRef = extractRef(name, st);
            if (cellRef == null || cellRef.length() == 0 || !isValidName(cellRef)) {
                cellRef = null;
                throw new Exception();
            }
        } else {
            // name without a sheet prefix
            if (!isValidName(name)) {
                throw new Exception();
            }
            cellRef = name;
        }
    }

    public String getSheetName() {
        return this.sheetName;
    }

    public String getCellRef() {
        return this.cellRef;
    }

    /**
     * When cloning fails, the same instance is returned rather than a copy.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    public void dispose() {
        sheetName = null;
        cellRef = null;
    }

    private String extractSheet(String name, int st) {
        if (name != null && name.length() > 0 && st > 0) {
            String rt = name.substring(0, st);
            // A part that holds a quote is taken to be wrapped in quotes, so its first and last
            // characters are dropped; e.g. 'Q1' gives Q1, while a quoted part of two or fewer
            // characters gives null, which the constructor rejects.
            if (rt.indexOf('\'') < 0)
                return rt;
            return rt.length() > 2 ? rt.substring(1, rt.length() - 1) : null;
        }
        return null;
    }

    private String extractRef(String name, int st) {
        if (name != null && st > 0 && name.length() > st + 1) {
            return name.substring(st + 1);
        }
        return null;
    }

    private boolean isSheetName(String name) {
        if (!CommonUtil.isValidSheetName(name)) {
            return false;
        }
        return true;
    }

    public static boolean isValidName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        int len = name.length();
        // A name may not start with a digit or with '.', and a lone r, c, R or C is refused.
        if (Character.isDigit(name.charAt(0))) {
            return false;
        }
        if (len == 1) {
            if (name.charAt(0) == 'r' || name.charAt(0) == 'c') {
                return false;
            }
            if (name.charAt(0) == 'R' || name.charAt(0) == 'C') {
                return false;
            }
        }
        // TRUE and FALSE are refused in any letter case and with surrounding spaces, e.g. " true
        // ".
        String tt = name.trim();
        tt = tt.toUpperCase();
        if (tt.equals("TRUE") || tt.equals("FALSE")) {
            return false;
        }
        if (name.charAt(0) == '.') {
            return false;
        }
        // ch turns true at the first character that is not '_', so a name made only of
        // underscores, such as "__", is rejected. Each character is also checked against
        // CommonUtil.reservedChars.
        boolean ch = false;
        for (int i = 0; i < len; i++) {
            char c = name.charAt(i);
            if (isReservedChar(c)) {
                return false;
            }
            if (!ch && c != '_') {
                ch = true;
            }
        }
        return ch;
    }

    private static boolean isReservedChar(char c) {
        for (int i = 0; i < CommonUtil.reservedChars.length; i++) {
            if (c == CommonUtil.reservedChars[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes all trailing underscores, e.g. "total__" becomes "total" and "___" becomes an empty
     * string.
     */
    public static String trimTrailingUnderscores(String ref) {
        while (ref.length() > 0) {
            if (ref.charAt(ref.length() - 1) == '_') {
                ref = ref.substring(0, ref.length() - 1);
            } else {
                break;
            }
        }
        return ref;
    }

}
