package emo.commonkit.font;

/**
 * 符号字体的判断，同 SymbolFontKit。
 */
public final class SymbolFontUtil {
    private SymbolFontUtil() {
    }

    public static boolean isSymbolFont(String name) {
        return SymbolFontKit.isSymbolFont(name);
    }
}
