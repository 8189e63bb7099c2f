package engine.text.undo;

/**
 * Stand-in for the engine's offset helper used by undo: the area of an offset is its tag in the
 * high four bits (0 body, 1 headers, 2 footers ...).
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static int getAreaIndex(long offset) {
        return (int) (offset >>> 60);
    }

    /**
     * Fill text: the fill shown for blank text (as an empty form field); fillType 1 underscores, 2 circles, 3 spaces, fillSize in all;
     * null when no fill.
     */
    public static String getFillText(int fillType, int fillSize) {
        char c = fillType == 1 ? '_' : fillType == 2 ? '\u25CB' : fillType == 3 ? '\u3000' : 0;
        return c == 0 || fillSize <= 0 ? null : String.valueOf(c).repeat(fillSize);
    }

    /** Text of a footnote or endnote reference: the reference mark itself (the superscript number in the document). */
    public static String getNoteText(app.document.model.core.DocumentCore doc, engine.kit.ui.EditorDialog note, long offset) {
        return doc.getText(offset, (int) (note.getEnd(doc) - offset));
    }
}
