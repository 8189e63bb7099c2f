package core.model.document.text;

/**
 * Stand-in for the engine's text position: an offset in the document.
 */
public class TextPosition {
    private final long offset;

    public TextPosition(long offset) {
        this.offset = offset;
    }

    /** 位置在文档 doc 中的偏移。 */
    public long resolveOffset(Document doc) {
        return Math.min(offset, doc.storyEnd(offset & Document.TAG));
    }
}
