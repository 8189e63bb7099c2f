/*
 * Holds the display names of the macro editor's style items and of the four font styles.
 */
package app.script.editor;

/**
 * Style items of the macro code editor.
 */
public final class StyleConstants {
    private StyleConstants() {
    }

    /** Items whose font and color can be set, in list order. */
    public static final String[] styleItems = {"\u6807\u51c6\u6587\u672c", "\u9009\u5b9a\u6587\u672c", "\u9501\u5b9a\u6587\u672c",
        "\u9ad8\u4eae\u663e\u793a\u67e5\u627e\u5185\u5bb9", "\u5355\u884c\u6279\u6ce8\u6587\u672c", "\u591a\u884c\u6279\u6ce8\u6587\u672c",
        "Java \u5173\u952e\u5b57", "Java \u8fd0\u7b97\u7b26", "\u5b57\u4e32\u6587\u672c", "\u5b57\u7b26\u6587\u672c",
        "\u6570\u5b57\u6587\u672c", "\u884c\u53f7", "\u72b6\u6001\u680f"};

    /** Items with a background color. */
    public static final String[] backgroundKeys = styleItems;

    /** Items with a font. */
    public static final String[] fontKeys = styleItems;

    /** Names of the font styles Font.PLAIN, BOLD, ITALIC, BOLD|ITALIC. */
    public static final String[] fontStyleNames = {"\u5e38\u89c4", "\u52a0\u7c97", "\u503e\u659c", "\u52a0\u7c97 \u503e\u659c"};
}
