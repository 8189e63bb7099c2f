package engine.wp.view;

/**
 * Stand-in for the engine's line view: a line of a paragraph with its leaves.
 */
public class Line extends engine.kit.ui.EditorDialog {
    /** Offset of the line in the paragraph (line start minus paragraph start). */
    public long getLineOffset() {
        return getOffset();
    }

    public void setElement(app.document.model.core.PageInfo e) { element = e; }
}
