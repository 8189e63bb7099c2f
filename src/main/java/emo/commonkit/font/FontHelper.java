package emo.commonkit.font;

/**
 * 字体的度量（即 FontUtility）。
 */
public class FontHelper extends FontUtility {


    /** 符号字体（字符画在 0xF000 起的私用区）。 */
    public static boolean isSymbolFont(String name) {
        return name != null && name.matches("(?i)symbol|wingdings.*|webdings|mt extra");
    }

    /** c 是否为东亚文字（汉字、假名、谚文或全角字符）；fullWidth 为假时不算全角字符。 */
    public static boolean isAsianChar(char c, boolean fullWidth) {
        Character.UnicodeScript s = Character.UnicodeScript.of(c);
        return s == Character.UnicodeScript.HAN || s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.KATAKANA
            || s == Character.UnicodeScript.HANGUL || fullWidth && c >= 0xFF00 && c <= 0xFFEF;
    }
}
