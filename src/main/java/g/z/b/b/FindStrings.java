package g.z.b.b;

/**
 * 查找、替换和定位对话框的文字。菜单项的表为“文字, 助记符”成对排列。
 */
public final class FindStrings {
    private FindStrings() {
    }

    /** 定位目标，序号为定位的种类。 */
    public static final String[] locateTargets = {"页", "节", "行", "书签", "批注", "脚注", "尾注", "域", "表格", "图形",
        "公式", "对象", "标题"};

    /** 各定位目标的输入框标签。 */
    public static final String[] locateLabels = {"输入页号(E):", "输入节号(E):", "输入行号(E):", "请输入书签名称(E):",
        "审阅者(E):", "输入脚注编号(E):", "输入尾注编号(E):", "请输入域名(E):", "输入表格编号(E):", "输入图形编号(E):",
        "输入公式编号(E):", "请输入对象名(E):", "输入标题编号(E):"};

    /** 搜索方向：0 向下，1 向上，2 全部。 */
    public static final String[] scopeItems = {"向下", "向上", "全部"};

    public static final String[] scopeNames = scopeItems;

    /** “格式”菜单：字体、段落、制表位、样式、突出显示。 */
    public static final String[] formatMenuItems = {"字体(F)...", "F", "段落(P)...", "P", "制表位(T)...", "T",
        "样式(S)...", "S", "突出显示(H)", "H"};

    /** 查找内容的特殊字符（不用通配符时）。 */
    public static final String[] specialCharItems = {"段落标记(P)", "P", "制表符(T)", "T", "任意字符(C)", "C",
        "任意数字(G)", "G", "任意字母(Y)", "Y", "脱字号(R)", "R", "§ 分节符号(A)", "A", "¶ 段落符号(V)", "V",
        "分栏符(U)", "U", "长划线(M)", "M", "短划线(N)", "N", "手动换行符(L)", "L", "手动分页符(K)", "K",
        "不间断空格(S)", "S", "空白区域(W)", "W"};

    /** 使用通配符时的特殊字符。 */
    public static final String[] wildcardCharItems = {"任意单个字符(C)", "C", "字符范围(R)", "R", "单词开头(B)", "B",
        "单词结尾(E)", "E", "表达式(X)", "X", "非(N)", "N", "出现次数(Q)", "Q", "前一个或多个(P)", "P",
        "任意多个字符(A)", "A", "段落标记(G)", "G", "制表符(T)", "T", "脱字号(U)", "U"};

    /** 替换为的特殊字符。 */
    public static final String[] replaceCharItems = {"段落标记(P)", "P", "制表符(T)", "T", "脱字号(R)", "R",
        "剪贴板内容(C)", "C", "查找内容(F)", "F", "§ 分节符号(A)", "A", "¶ 段落符号(V)", "V", "分栏符(U)", "U",
        "长划线(M)", "M", "短划线(N)", "N", "手动换行符(L)", "L", "手动分页符(K)", "K", "不间断空格(S)", "S"};
}
