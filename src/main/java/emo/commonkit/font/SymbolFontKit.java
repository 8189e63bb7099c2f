/*
 * Recognizes symbol fonts by name alone, case-insensitively.
 */
package emo.commonkit.font;

/**
 * Symbol fonts: fonts with glyphs at U+F020..U+F0FF (private use area) instead of Latin letters.
 */
public final class SymbolFontKit {
    private SymbolFontKit() {
    }

    public static boolean isSymbolFont(String name) {
        // Any name starting with wingdings matches, such as Wingdings 2, and a null name returns
        // false.
        return name != null && (name.equalsIgnoreCase("Symbol") || name.toLowerCase().startsWith("wingdings")
            || name.equalsIgnoreCase("Webdings") || name.equalsIgnoreCase("MT Extra"));
    }
}
