package engine.wp.view;

/**
 * Stand-in for the engine's text leaf: part of a text run shown on one line (charIndex is where the
 * part starts in its run).
 */
public class TextLeaf extends engine.text.doc.view.PreviewPanel {
    public int charIndex = -1;

    /** 标志：4 要转换的文字（本版面没有）。 */
    public int getFlags() {
        return 0;
    }
}
