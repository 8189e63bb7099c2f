package engine.wordproc.shape;

/**
 * Stand-in for the engine's content of a shape: the range of its text in the document and a
 * description.
 */
public class ShapeContent implements emo.interfaces.graphics.SolidContentInterface {
    private final long start, end;

    private final String description;

    public ShapeContent(long start, long end, String description) {
        this.start = start;
        this.end = end;
        this.description = description;
    }

    public long getStartOffset() { return start; }
    public long getEndOffset() { return end; }
    public String getDescription() { return description; }

    /** Lays out the content's text (the layout is rebuilt from the document each time). */
    public void layoutContent() { }

    /** The text in the shape is editable. */
    public boolean canEdit() { return true; }
}
