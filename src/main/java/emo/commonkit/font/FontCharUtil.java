package emo.commonkit.font;

import java.util.Locale;

/**
 * 字符所属的文字类别。
 */
public class FontCharUtil {
    /**
     * 符号字体中的字符（私用区 U+F000 起，或 Wingdings 类的符号）。
     */
    public static boolean isSymbolChar(char c, boolean strict, int first) {
        return c >= 0xF000 && c <= 0xF0FF || !strict && c >= 0x2600 && c <= 0x27BF;
    }

    /**
     * 复杂文种（希伯来文、阿拉伯文、泰文等）的字符。
     */
    public static boolean isComplexScriptChar(char c) {
        return c >= 0x0590 && c <= 0x08FF || c >= 0x0E00 && c <= 0x0E7F || c >= 0xFB1D && c <= 0xFEFF;
    }

    /**
     * 没有设置时文字按东亚文字处理（程序的语言是中文、日文或朝鲜文）。
     */
    public static boolean isDefaultEastAsian() {
        String lang = Locale.getDefault().getLanguage();
        return lang.equals("zh") || lang.equals("ja") || lang.equals("ko");
    }

    /**
     * 东亚文字（汉字、假名、谚文、全角字符）；eastAsian 为 true 时，两用的标点也算东亚文字。
     */
    public static boolean isEastAsianChar(char c, boolean eastAsian) {
        Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
        if (b == Character.UnicodeBlock.GENERAL_PUNCTUATION || b == Character.UnicodeBlock.LATIN_1_SUPPLEMENT) {
            return eastAsian;
        }
        return c >= 0x1100 && c <= 0x11FF || c >= 0x2E80 && c <= 0xD7AF || c >= 0xF900 && c <= 0xFAFF || c >= 0xFE30 && c <= 0xFE4F
            || c >= 0xFF00 && c <= 0xFFEF;
    }
}
