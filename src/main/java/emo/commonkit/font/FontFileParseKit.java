package emo.commonkit.font;

import java.awt.Font;

/**
 * 字体文件的信息。
 */
public final class FontFileParseKit {
    private FontFileParseKit() {
    }

    /**
     * 字体名（可为字面名，如 "Serif Bold"）所属的字族名。
     */
    public static String getRealFamily(String name) {
        return new Font(name, Font.PLAIN, 12).getFamily();
    }

    /**
     * 系统中已安装的字体的字族名，按名称排列。
     */
    public static java.util.List<String> getAllFontName() {
        return java.util.Arrays.asList(
            java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    }

    /** 字体能显示汉字。 */
    public static boolean isCJKFont(String name) {
        return name != null && new java.awt.Font(name, java.awt.Font.PLAIN, 12).canDisplay('\u4e2d');
    }
}
