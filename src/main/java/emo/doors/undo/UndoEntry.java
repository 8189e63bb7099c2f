/*
 * An undo step that carries a start offset and an end offset, both long and set to
 * Integer.MIN_VALUE until given, plus a collapsed flag that isSkipped reads. getPosition and
 * getRemovedContent return null here.
 */
package emo.doors.undo;

/**
 * An edit at one place in the document: start startOffset, end (or length) endOffset; Integer.MIN_VALUE when unset.
 * The undo manager moves it with setStartOffset and setEndOffset after other edits are undone or redone; when shrunk to nothing it is collapsed
 * and skipped by undo and redo.
 */
public class UndoEntry extends UndoSpike {
    protected long startOffset = Integer.MIN_VALUE, endOffset = Integer.MIN_VALUE;

    private boolean collapsed;

    public UndoEntry() {
    }

    public UndoEntry(String name) {
        super(name);
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(long offset) {
        startOffset = offset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(long offset) {
        endOffset = offset;
    }

    /** Edit place: the start. */
    public long getOffset() {
        return startOffset;
    }

    /** Edit length: endOffset when the end is a length; 0 when none. */
    public long getLength() {
        // An unset end gives 0: endOffset 5 gives length 5, and the MIN_VALUE mark gives 0.
        return endOffset > Integer.MIN_VALUE ? endOffset : 0;
    }

    /** Caret position after the edit; null when none. */
    public engine.text.undo.UndoPosition getPosition() {
        return null;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * isSkipped only reports the collapsed flag set by setCollapsed.
     */
    public boolean isSkipped() {
        return collapsed;
    }

    /** The removed content; null when none. */
    public engine.text.undo.RemovedContent getRemovedContent() {
        return null;
    }
}
