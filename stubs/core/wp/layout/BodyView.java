package core.wp.layout;

/**
 * Stand-in for the engine's body view of a text box.
 */
public class BodyView extends engine.kit.ui.EditorDialog {
    /** 排出所有段落（本版面排版是同步的，已排好）。 */
    public void layoutAll() {
        for (engine.kit.ui.EditorDialog c : children) {
            height = Math.max(height, c.getY() + c.getHeight());
        }
    }
}
