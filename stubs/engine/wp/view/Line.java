package engine.wp.view;

/**
 * Stand-in for the engine's line view: a line of a paragraph with its leaves.
 */
public class Line extends engine.kit.ui.EditorDialog {
    /** 行在段落中的偏移（行起点减段落起点）。 */
    public long getLineOffset() {
        return getOffset();
    }

    public void setElement(app.document.model.core.PageInfo e) { element = e; }
}
