package g.g.m.g;

/**
 * 查找对话框“特殊字符”菜单各项插入的代码，与 g.z.b.b.FindStrings 的菜单项一一对应。
 */
public final class DateFormatTables {
    private DateFormatTables() {
    }

    /** 查找内容（不用通配符）。 */
    public static final String[] specialCommands = {"^p", "^t", "^?", "^#", "^$", "^^", "^%", "^v", "^n", "^+", "^=",
        "^l", "^m", "^s", "^w"};

    /** 查找内容（使用通配符）：^13 为段落标记。 */
    public static final String[] wildcardCommands = {"?", "[-]", "<", ">", "()", "[!]", "{,}", "@", "*", "^13", "^t",
        "^^"};

    /** 替换为。 */
    public static final String[] replaceCommands = {"^p", "^t", "^^", "^c", "^&", "^%", "^v", "^n", "^+", "^=", "^l",
        "^m", "^s"};
}
