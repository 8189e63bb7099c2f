/*
 * Extends FontUtility, so its cached font and metric methods are also reachable under this name.
 * It adds a symbol-font check that delegates to SymbolFontKit and a script-based Asian-character
 * test.
 */
package emo.commonkit.font;

/**
 * Font metrics (that is, FontUtility).
 */
public class FontHelper extends FontUtility {
    /** Symbol fonts (characters drawn in the private use area from 0xF000). */
    public static boolean isSymbolFont(String name) {
        return SymbolFontKit.isSymbolFont(name);
    }

    /** Whether c is East Asian (CJK ideograph, kana, hangul or full-width); full-width characters do not count when fullWidth is false. */
    public static boolean isAsianChar(char c, boolean fullWidth) {
        // Unicode scripts decide for ideographs, kana and hangul, while full-width Latin letters
        // and symbols count only through the U+FF00..U+FFEF range when fullWidth is set.
        Character.UnicodeScript s = Character.UnicodeScript.of(c);
        return s == Character.UnicodeScript.HAN || s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.KATAKANA
            || s == Character.UnicodeScript.HANGUL || fullWidth && c >= 0xFF00 && c <= 0xFFEF;
    }
}
