/*
 * Holds the dialog texts as static arrays read by index. Two layouts occur. In plain lists the
 * index is the meaning, such as the go-to kind or the search direction; locateLabels runs parallel
 * to locateTargets with one prompt per kind, 13 of each. In menu tables, entries 2i and 2i + 1
 * hold item i's text and mnemonic letter, so n items take 2n entries. The special character tables
 * pair with the code arrays in DateFormatTables.
 */
package g.z.b.b;

/**
 * Texts of the find, replace and go-to dialogs. Menu item tables are "text, mnemonic" pairs.
 */
public final class FindStrings {
    private FindStrings() {
    }

    /** Go-to targets; the index is the go-to kind. */
    public static final String[] locateTargets = {"页", "节", "行", "书签", "批注", "脚注", "尾注", "域", "表格", "图形",
        "公式", "对象", "标题"};

    /** Input field labels of each go-to target. */
    public static final String[] locateLabels = {"输入页号(E):", "输入节号(E):", "输入行号(E):", "请输入书签名称(E):",
        "审阅者(E):", "输入脚注编号(E):", "输入尾注编号(E):", "请输入域名(E):", "输入表格编号(E):", "输入图形编号(E):",
        "输入公式编号(E):", "请输入对象名(E):", "输入标题编号(E):"};

    /** Search direction: 0 down, 1 up, 2 all. */
    public static final String[] scopeItems = {"向下", "向上", "全部"};

    /**
     * The same array object as scopeItems, so a change made through either name shows in both.
     */
    public static final String[] scopeNames = scopeItems;

    /** The "格式" menu: font, paragraph, tab stops, style, highlight. */
    public static final String[] formatMenuItems = {"字体(F)...", "F", "段落(P)...", "P", "制表位(T)...", "T",
        "样式(S)...", "S", "突出显示(H)", "H"};

    /** Special characters of the find text (without wildcards). */
    public static final String[] specialCharItems = {"段落标记(P)", "P", "制表符(T)", "T", "任意字符(C)", "C",
        "任意数字(G)", "G", "任意字母(Y)", "Y", "脱字号(R)", "R", "§ 分节符号(A)", "A", "¶ 段落符号(V)", "V",
        "分栏符(U)", "U", "长划线(M)", "M", "短划线(N)", "N", "手动换行符(L)", "L", "手动分页符(K)", "K",
        "不间断空格(S)", "S", "空白区域(W)", "W"};

    /** Special characters with wildcards. */
    public static final String[] wildcardCharItems = {"任意单个字符(C)", "C", "字符范围(R)", "R", "单词开头(B)", "B",
        "单词结尾(E)", "E", "表达式(X)", "X", "非(N)", "N", "出现次数(Q)", "Q", "前一个或多个(P)", "P",
        "任意多个字符(A)", "A", "段落标记(G)", "G", "制表符(T)", "T", "脱字号(U)", "U"};

    /** Special characters of the replace text. */
    public static final String[] replaceCharItems = {"段落标记(P)", "P", "制表符(T)", "T", "脱字号(R)", "R",
        "剪贴板内容(C)", "C", "查找内容(F)", "F", "§ 分节符号(A)", "A", "¶ 段落符号(V)", "V", "分栏符(U)", "U",
        "长划线(M)", "M", "短划线(N)", "N", "手动换行符(L)", "L", "手动分页符(K)", "K", "不间断空格(S)", "S"};
}
