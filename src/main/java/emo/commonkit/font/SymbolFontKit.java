package emo.commonkit.font;

/**
 * 符号字体：字形放在 U+F020..U+F0FF（私用区）而不是拉丁字母处的字体。
 */
public final class SymbolFontKit {
    private SymbolFontKit() {
    }

    public static boolean isSymbolFont(String name) {
        return name != null && (name.equalsIgnoreCase("Symbol") || name.toLowerCase().startsWith("wingdings")
            || name.equalsIgnoreCase("Webdings") || name.equalsIgnoreCase("MT Extra"));
    }
}
