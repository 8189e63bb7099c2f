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

    /** 排出内容的文字（版面每次从文档重排）。 */
    public void layoutContent() { }

    /** 图形中的文字可以编辑。 */
    public boolean canEdit() { return true; }
}
