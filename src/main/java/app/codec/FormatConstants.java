/*
 * Holds lookup tables shared by the binary decoders: the palette under three names that all refer
 * to EditorModel.PALETTE, an empty revision-mark array, the page number format samples, and the
 * art border style table. A static block fills that table once, when the class loads.
 */
package app.codec;

import app.editor.toolbar.EditorModel;

/**
 * Tables of the binary document decoders.
 */
public class FormatConstants {
    /** The file's 16 colours by palette index; 0 is "automatic" (no colour). */
    public static final java.awt.Color[] COLOR_TABLE = EditorModel.PALETTE, COLORS = COLOR_TABLE, colors = COLOR_TABLE;

    /** No revision marks. */
    public static final int[] emptyMarks = new int[0];

    /**
     * Samples of the page number formats: arabic, upper and lower roman, upper and lower letters,
     * full-width arabic, heavenly stems, earthly branches, Chinese legal, Chinese counting and
     * arabic between dashes.
     */
    public static final String[] LIST_SYMBOLS = {"1", "I", "i", "A", "a", "\uff11", "\u7532", "\u5b50", "\u58f9", "\u4e00", "-1-"};

    /** Art page borders (file types 0x40 to 0xe3): the editor keeps the file's order. */
    public static final int[] LINE_STYLE_MAP = new int[0xe3 - 0x40 + 1];

    static {
        // Each entry holds its own index, so LINE_STYLE_MAP[code - 0x40] + 0x40 gives back the
        // code: 0x45 stays 0x45.
        for (int i = 0; i < LINE_STYLE_MAP.length; i++) {
            LINE_STYLE_MAP[i] = i;
        }
    }
}
