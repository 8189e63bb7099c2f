/*
 * Static tests that classify one char by code-point ranges or Unicode block, plus a check of the
 * default locale; none of them keep state.
 */
package emo.commonkit.font;

import java.util.Locale;

/**
 * The script class of characters.
 */
public class FontCharUtil {
    /**
     * Characters of symbol fonts (private use area from U+F000, or Wingdings-like symbols).
     */
    public static boolean isSymbolChar(char c, boolean strict, int first) {
        // With strict set, only U+F000..U+F0FF counts; otherwise U+2600..U+27BF counts as well.
        // The first argument does not affect the result.
        return c >= 0xF000 && c <= 0xF0FF || !strict && c >= 0x2600 && c <= 0x27BF;
    }

    /**
     * Characters of complex scripts (Hebrew, Arabic, Thai and others).
     */
    public static boolean isComplexScriptChar(char c) {
        return c >= 0x0590 && c <= 0x08FF || c >= 0x0E00 && c <= 0x0E7F || c >= 0xFB1D && c <= 0xFEFF;
    }

    /**
     * Unless set, text is treated as East Asian (the program's language is Chinese, Japanese or Korean).
     */
    public static boolean isDefaultEastAsian() {
        // Reads the JVM default locale at each call, so changing the default later changes the
        // answer.
        String lang = Locale.getDefault().getLanguage();
        return lang.equals("zh") || lang.equals("ja") || lang.equals("ko");
    }

    /**
     * East Asian text (CJK ideographs, kana, hangul, full-width characters); when eastAsian is true, shared punctuation counts too.
     */
    public static boolean isEastAsianChar(char c, boolean eastAsian) {
        Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
        // These blocks hold punctuation shared by Latin and East Asian text, so the caller's flag
        // decides. Example: U+2026 returns eastAsian exactly as given.
        if (b == Character.UnicodeBlock.GENERAL_PUNCTUATION || b == Character.UnicodeBlock.LATIN_1_SUPPLEMENT) {
            return eastAsian;
        }
        // The span 0x2E80..0xD7AF takes in CJK, kana and hangul syllables in one test.
        return c >= 0x1100 && c <= 0x11FF || c >= 0x2E80 && c <= 0xD7AF || c >= 0xF900 && c <= 0xFAFF || c >= 0xFE30 && c <= 0xFE4F
            || c >= 0xFF00 && c <= 0xFFEF;
    }
}
