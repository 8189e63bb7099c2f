/*
 * A static width test: a character is full width by fixed code-point ranges alone, with the
 * ambiguous flag adding a further set of ranges.
 */
package emo.commonkit.font;

/**
 * Character width class: full width (two half-width characters wide) or half width.
 */
public final class CharWidthUtil {
    private CharWidthUtil() {
    }

    /**
     * Whether c is full width: CJK ideographs, kana, hangul, full-width symbols and letters, surrogate pairs (extension characters); when ambiguous,
     * characters of uncertain width (Greek, Cyrillic, general punctuation symbols U+2010 to U+2BFF) count too.
     */
    public static boolean isFullWidth(char c, boolean ambiguous) {
        // Each surrogate half counts on its own, so one supplementary character made of two chars
        // is full width twice. Example: U+0416 is full width only when ambiguous is true, while
        // U+AC00 always is.
        return c >= 0x1100 && c <= 0x115F || c >= 0x2E80 && c <= 0xA4CF || c >= 0xAC00 && c <= 0xD7A3
            || c >= 0xF900 && c <= 0xFAFF || c >= 0xFE30 && c <= 0xFE4F || c >= 0xFF00 && c <= 0xFF60
            || c >= 0xFFE0 && c <= 0xFFE6 || Character.isSurrogate(c)
            || ambiguous && (c >= 0x0391 && c <= 0x0451 || c >= 0x2010 && c <= 0x2BFF);
    }
}
