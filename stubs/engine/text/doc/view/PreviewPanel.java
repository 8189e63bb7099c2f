package engine.text.doc.view;

/**
 * Stand-in for the engine's leaf view of a line (text, page number, note number ...).
 */
public class PreviewPanel extends engine.kit.ui.EditorDialog {
    private final core.wp.display.PreviewAttrSet attrs = new core.wp.display.PreviewAttrSet();

    public core.wp.display.PreviewAttrSet getAttrSet() {
        attrs.hidden = hidden;
        return attrs;
    }

    /** Text kind: 0 main text. */
    public int getTextType() {
        return 0;
    }
}
