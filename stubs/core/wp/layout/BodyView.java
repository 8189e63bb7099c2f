package core.wp.layout;

/**
 * Stand-in for the engine's body view of a text box.
 */
public class BodyView extends engine.kit.ui.EditorDialog {
    /** Lays out all paragraphs (layout here is synchronous, already done). */
    public void layoutAll() {
        for (engine.kit.ui.EditorDialog c : children) {
            height = Math.max(height, c.getY() + c.getHeight());
        }
    }
}
