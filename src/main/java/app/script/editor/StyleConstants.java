package app.script.editor;

/**
 * 宏代码编辑器的样式项。
 */
public final class StyleConstants {
    private StyleConstants() {
    }

    /** 可设置字体和颜色的项，按在列表中的先后。 */
    public static final String[] styleItems = {"\u6807\u51c6\u6587\u672c", "\u9009\u5b9a\u6587\u672c", "\u9501\u5b9a\u6587\u672c",
        "\u9ad8\u4eae\u663e\u793a\u67e5\u627e\u5185\u5bb9", "\u5355\u884c\u6279\u6ce8\u6587\u672c", "\u591a\u884c\u6279\u6ce8\u6587\u672c",
        "Java \u5173\u952e\u5b57", "Java \u8fd0\u7b97\u7b26", "\u5b57\u4e32\u6587\u672c", "\u5b57\u7b26\u6587\u672c",
        "\u6570\u5b57\u6587\u672c", "\u884c\u53f7", "\u72b6\u6001\u680f"};

    /** 有背景色的项。 */
    public static final String[] backgroundKeys = styleItems;

    /** 有字体的项。 */
    public static final String[] fontKeys = styleItems;

    /** 字形 Font.PLAIN、BOLD、ITALIC、BOLD|ITALIC 的名称。 */
    public static final String[] fontStyleNames = {"\u5e38\u89c4", "\u52a0\u7c97", "\u503e\u659c", "\u52a0\u7c97 \u503e\u659c"};
}
