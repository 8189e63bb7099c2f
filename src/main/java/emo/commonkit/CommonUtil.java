/*
 * Static checks and helpers for sheet names, range kinds, range vectors and type codes.
 */
package emo.commonkit;

/**
 * Spreadsheet utilities: characters not allowed in names, sheet name checks.
 */
public final class CommonUtil {
    /** Characters not allowed in defined names. */
    public static final char[] reservedChars = " !\"#$%&'()*+,-/:;<=>@[]^`{|}~".toCharArray();

    private CommonUtil() {
    }

    /**
     * Whether a sheet name is valid: 1 to 31 characters, none of : \ / ? * [ ], not starting or ending with a single quote.
     */
    public static boolean isValidSheetName(String name) {
        // Examples: "Sales" passes, while "a/b", "Q1'" and any 32-character name fail. The regex
        // class covers colon, backslash, slash, question mark, star and both brackets.
        return name != null && name.length() > 0 && name.length() <= 31 && !name.matches(".*[:\\\\/?*\\[\\]].*")
            && name.charAt(0) != '\'' && name.charAt(name.length() - 1) != '\'';
    }

    /** A grid item with object object and style index styleIndex. */
    public static engine.sheet.model.CellEntry createCellEntry(Object object, int styleIndex) {
        return new engine.sheet.model.CellEntry(object, styleIndex);
    }

    /** Range kind: 0 rectangle, 1 whole columns, 2 whole rows, 3 whole sheet (as RangeUtil.getRangeType). */
    public static int getRangeKind(int row1, int col1, int row2, int col2) {
        return RangeUtil.getRangeType(row1, col1, row2, col2);
    }

    /** Returns a copy of vector v, with its ranges copied; null when v is null. */
    public static java.util.Vector deepCopy(java.util.Vector v) {
        if (v == null) {
            return null;
        }
        java.util.Vector<Object> copy = new java.util.Vector<Object>();
        for (Object o : v) {
            // Only CellRange elements are cloned; any other element is shared with v.
            copy.add(o instanceof emo.doors.CellRange ? ((emo.doors.CellRange) o).clone() : o);
        }
        return copy;
    }

    /** Puts the ranges of the array in a vector; null when the array is null. */
    public static java.util.Vector toVector(emo.doors.CellRange[] ranges) {
        // The list is copied into a new Vector, so later changes to the vector do not write
        // through to the array; the ranges themselves are shared.
        return ranges == null ? null : new java.util.Vector<Object>(java.util.Arrays.asList(ranges));
    }

    /** Default cell background color. */
    public static java.awt.Color getDefaultBackground() {
        return java.awt.Color.WHITE;
    }

    /** The category of a type code: its top byte (a plain sheet index is category 0). */
    public static int getCategory(int code) {
        // The unsigned shift keeps the result within 0 to 255: 0x05000003 gives 5, and 0xFF000000
        // gives 255 rather than a negative number.
        return code >>> 24;
    }
}
