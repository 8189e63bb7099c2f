package g.q.m.a;

/**
 * State of a text document's edit view in find and go-to: go-to mode (the item gone to is highlighted) and the current position.
 */
public interface EditView {
    /** Enters or leaves go-to mode. */
    void setLocating(boolean locating);

    /** Shows or hides the highlight of the item gone to. */
    void setLocateHighlight(boolean show);

    /** The caret (start of the selection). */
    long getCurrentOffset();
}
