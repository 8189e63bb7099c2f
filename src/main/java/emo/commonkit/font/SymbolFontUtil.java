/*
 * Delegates to SymbolFontKit, so both classes give the same answer for every name.
 */
package emo.commonkit.font;

/**
 * Symbol font check, as SymbolFontKit.
 */
public final class SymbolFontUtil {
    private SymbolFontUtil() {
    }

    public static boolean isSymbolFont(String name) {
        return SymbolFontKit.isSymbolFont(name);
    }
}
