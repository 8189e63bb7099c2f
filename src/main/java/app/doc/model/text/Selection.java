/*
 * Adapts a DocSession to the ribbon's ShapeSelection, reading the caret and the selection ends
 * from the session and writing every change through the session document's select. Most methods
 * are aliases that end in setCaret, selectRange, setEndPosition or getCaretOffset. A selecting
 * flag, set by setSelecting, switches selectAt from moving the caret to extending the selection
 * until it is cleared.
 */
package app.doc.model.text;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;

/**
 * Selection of a text document; getInfo().getKind() is its kind: 2 text in the body, 4 text in a table.
 */
public class Selection implements app.ribbon.shape.ShapeSelection {
    private final DocSession session;

    public Selection(DocSession session) {
        this.session = session;
    }

    public Selection getInfo() {
        return this;
    }

    /**
     * The kind is decided by the paragraph holding the caret's dot, not by the selection start: a
     * paragraph carrying the TABLE attribute gives 4, any other gives 2.
     */
    public int getKind() {
        int dot = (int) session.getCaret().getDot();
        return session.getDocument().getContent().getParagraphElement(dot).getAttributes()
            .getAttribute(DocumentCore.TABLE) != null ? 4 : 2;
    }

    /** Moves the caret to offset (no text selected). */
    public void setCaret(long offset) {
        session.getDocument().select((int) offset, (int) offset);
    }

    /** Selects range {start, end}. */
    public void selectRange(long[] range) {
        session.getDocument().select((int) range[0], (int) range[1]);
    }

    /** The caret (start of the selection). */
    public long getCaretOffset() {
        return session.getSelectionStart();
    }

    public long getCursorOffset() {
        return getCaretOffset();
    }

    public void moveTo(long offset) {
        setCaret(offset);
    }

    public long getEndPosition() {
        return session.getSelectionEnd();
    }

    public void setStartPosition(long offset) {
        // The end is kept at least at offset, so moving the start past the current end collapses
        // the selection there; for example start 10 with end 4 becomes a caret at 10.
        session.getDocument().select((int) offset, (int) Math.max(offset, session.getSelectionEnd()));
    }

    public void setEndPosition(long offset) {
        // Keeps the current lower end as the anchor; an offset below it still works because the
        // document's select orders the two ends.
        session.getDocument().select((int) session.getSelectionStart(), (int) offset);
    }

    /** Extends the selection to offset (start stays). */
    public void extendTo(long offset) {
        setEndPosition(offset);
    }

    public void setRange(long[] range) {
        selectRange(range);
    }

    private boolean selecting;

    /** Extending the selection: meanwhile selectAt extends the selection instead of moving the caret. */
    public void setSelecting(boolean b) {
        selecting = b;
    }

    /** Selects at offset: extends (when extend or while extending) or moves the caret. */
    public void selectAt(long offset, boolean extend) {
        if (extend || selecting) {
            extendTo(offset);
        } else {
            setCaret(offset);
        }
    }

    /** Segments of the selection: null, as a text view's selection has one segment. */
    public long[] getRanges() {
        long[] r = app.view.selection.SelectionState.getRanges(session);
        return r.length > 2 ? r : null;
    }

    /** Caret position (same as getCaretOffset). */
    public long getPosition() {
        return getCaretOffset();
    }
}
