package core.wp.layout;

/**
 * Stand-in for the engine's column view of a page: the paragraphs of the page body (the notes of
 * the stand-in document are paragraphs of the body, so a column has no separate note areas).
 */
public class ColumnView extends engine.kit.ui.EditorDialog {
    public engine.wp.view.Note getFootnote() { return null; }
    public engine.wp.view.Note getEndnote() { return null; }
}
