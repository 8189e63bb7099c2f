package app.edit.font;

import emo.commonkit.font.FontFileParseKit;

/**
 * 字体列表。
 */
public final class FontNames {
    private FontNames() {
    }

    /** 系统中已安装的字体名，按名称排列。 */
    public static String[] getNames() {
        return FontFileParseKit.getAllFontName().toArray(new String[0]);
    }
}
