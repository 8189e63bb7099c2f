package app.editor.attr;

/**
 * 读取文字时用到的属性：文档的显示选项。
 */
public class TextAttributes {
    public final Settings settings = new Settings();

    public static class Settings {
        /** 文档的显示选项（DocumentCore.getDocumentOption）：1 位为显示域代码。 */
        public int documentOption;
    }
}
