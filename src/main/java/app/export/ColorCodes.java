/*
 * Static helpers that turn colors, numbering formats and date formats into the codes written to
 * the file.
 */
package app.export;

import java.awt.Color;

/**
 * How colors and numbering formats are written in the file.
 */
public class ColorCodes {
    /** Auto-numbering names of numbering formats 0 to 7. */
    private static final String[] AUTO_NUMBERS = {"arabicPeriod", "romanUcPeriod", "romanLcPeriod", "alphaUcPeriod",
        "alphaLcPeriod", "arabicParenR", "circleNumDbPlain", "ea1ChsPeriod"};

    /**
     * A hexadecimal color in RRGGBB form.
     */
    public static String toHex(Color c) {
        // The mask drops alpha: Color(255, 128, 0) has getRGB 0xFFFF8000, masked to 0xFF8000 and
        // written "FF8000"; %06X pads with zeros, so pure blue becomes "0000FF".
        return String.format("%06X", c.getRGB() & 0xFFFFFF);
    }

    /**
     * The auto-numbering name of a numbering format; Arabic numbering whose character ends in ")" is arabicParenR.
     */
    public static String autoNumberScheme(byte numberType, char[] chars) {
        // Only Arabic (type 0) is checked for a closing ")"; a numbering character array ending
        // "1)" gives index 5.
        if (numberType == 0 && chars != null && chars.length > 0 && chars[chars.length - 1] == ')') {
            return AUTO_NUMBERS[5];
        }
        // Types outside 0 to 7, negative ones included, fall back to arabicPeriod.
        return AUTO_NUMBERS[numberType >= 0 && numberType < AUTO_NUMBERS.length ? numberType : 0];
    }

    /**
     * The text mode of a date format: 0 for formats with Chinese characters (East Asian text first), else 1 (Latin first).
     */
    public static int getDateLanguage(String format) {
        // Any code point from U+4E00 to U+9FFF (CJK Unified Ideographs) gives 0; null or plain
        // Latin text gives 1.
        return format != null && format.codePoints().anyMatch(c -> c >= 0x4E00 && c <= 0x9FFF) ? 0 : 1;
    }
}
