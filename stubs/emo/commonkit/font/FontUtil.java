/*
 * Names symbol fonts from a fixed list and passes conversion to CharConverter.
 */
package emo.commonkit.font;

/**
 * Stand-in for the engine's font helpers: symbol fonts and the conversion of characters shown in
 * them.
 */
public final class FontUtil {
    public static boolean isSymbolFont(String name) {
        return name != null && (name.equalsIgnoreCase("Symbol") || name.startsWith("Wingdings") || name.equalsIgnoreCase("Webdings"));
    }

    public static void convertChars(char[] chars, int start, int length, int mode, boolean mask) {
        CharConverter.convert(chars, start, length, mode, mask);
    }
}
