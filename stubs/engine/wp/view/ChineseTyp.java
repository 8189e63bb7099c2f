package engine.wp.view;

/**
 * Stand-in for the engine's leaf of special Chinese typography (combined characters, enclosed
 * characters); the page layout shows such text as plain text leaves.
 */
public class ChineseTyp extends engine.text.doc.view.PreviewPanel {
    public int charIndex = -1;

    public boolean isSpecialText() {
        return false;
    }
}
