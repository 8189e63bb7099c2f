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

    /** 文字的种类：0 正文。 */
    public int getTextType() {
        return 0;
    }
}
