/*
 * Holds the codes that the find dialog's special character menus insert. Each array runs parallel
 * to an item table in FindStrings: the code at index i belongs to the pair at 2i and 2i + 1, e.g.
 * "^t" at index 1 to 制表符.
 */
package g.g.m.g;

/**
 * Codes inserted by the items of the find dialog's "特殊字符" menu, one per menu item of g.z.b.b.FindStrings.
 */
public final class DateFormatTables {
    private DateFormatTables() {
    }

    /** Find text (without wildcards). */
    public static final String[] specialCommands = {"^p", "^t", "^?", "^#", "^$", "^^", "^%", "^v", "^n", "^+", "^=",
        "^l", "^m", "^s", "^w"};

    /** Find text (with wildcards): ^13 is the paragraph mark. */
    public static final String[] wildcardCommands = {"?", "[-]", "<", ">", "()", "[!]", "{,}", "@", "*", "^13", "^t",
        "^^"};

    /** Replace with. */
    public static final String[] replaceCommands = {"^p", "^t", "^^", "^c", "^&", "^%", "^v", "^n", "^+", "^=", "^l",
        "^m", "^s"};
}
