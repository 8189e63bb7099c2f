/*
 * Caches derived fonts in a static map keyed by style, so repeated paints reuse one Font per style
 * until reset removes it.
 */
package app.dialog;

import emo.ebeans.UIConstants;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Fonts shared by the previews of the index and contents dialogs (per style, from the control's font); cleared when the dialog closes.
 */
final class FunctionSource {
    /**
     * Static and shared by every caller in this class loader; a plain HashMap without
     * synchronization.
     */
    private static final Map<Integer, Font> fonts = new HashMap<Integer, Font>();

    private FunctionSource() {
    }

    /** Returns the preview font of style style (Font.PLAIN, BOLD, ITALIC). */
    static Font getFont(int style) {
        // The first request for a style derives the font from UIConstants.FONT and stores it;
        // later calls return the same object.
        return fonts.computeIfAbsent(style, s -> UIConstants.FONT.deriveFont(s));
    }

    /**
     * Clears the fonts whose style is not below style (0 for all); they are fetched again on next use.
     */
    static void reset(int style) {
        // For example, reset(Font.BOLD) with cached styles 0, 1 and 2 removes 1 and 2 and keeps
        // the plain font.
        fonts.keySet().removeIf(s -> s >= style);
    }
}
