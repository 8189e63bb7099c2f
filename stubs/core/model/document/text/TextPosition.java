package core.model.document.text;

/**
 * Stand-in for the engine's text position: an offset in the document.
 */
public class TextPosition {
    private final long offset;

    public TextPosition(long offset) {
        this.offset = offset;
    }

    /** Offset of the position in document doc. */
    public long resolveOffset(Document doc) {
        return Math.min(offset, doc.storyEnd(offset & Document.TAG));
    }
}
