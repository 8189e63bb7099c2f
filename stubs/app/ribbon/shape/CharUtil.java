package app.ribbon.shape;

/**
 * Stand-in for the engine's character classes: blanks (also the full-width space) end words.
 */
public final class CharUtil {
    public static boolean isSpace(char c) {
        return Character.isWhitespace(c) || c == '\u3000' || c == '\u00A0';
    }
}
