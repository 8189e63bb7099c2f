package engine.wp.view;

/**
 * Stand-in for the engine's text leaf: part of a text run shown on one line (charIndex is where the
 * part starts in its run).
 */
public class TextLeaf extends engine.text.doc.view.PreviewPanel {
    public int charIndex = -1;

    /** Flags: 4 text to convert (none in this layout). */
    public int getFlags() {
        return 0;
    }
}
