package app.layout.content;

import core.wp.layout.TextBoxRoot;

/**
 * Stand-in for the engine's content of a text box: the range of its text in the document
 * (engine.wordproc.shape.ShapeContent) and the layout root that lays that text out in the box.
 */
public class TextBoxContent extends engine.wordproc.shape.ShapeContent {
    private final TextBoxRoot box = new TextBoxRoot();

    public TextBoxContent(long start, long end, String description) {
        super(start, end, description);
    }

    public TextBoxRoot getTextBox() {
        return box;
    }

    /** The text range is passed to the layout root. */
    public void prepareText() {
        box.setRange(getStartOffset(), getEndOffset());
    }
}
