package core.layout.leaf;

/**
 * Stand-in for the engine's note reference run: the note mark in the text.
 */
public class NoteRun extends engine.wp.view.NoteNumber {
    private final int noteType;

    public NoteRun(int noteType) {
        this.noteType = noteType;
    }

    /** 1 footnote, 2 endnote. */
    public int getNoteType() { return noteType; }

    /** Whether embedded in converted text (none in this layout). */
    public boolean isEmbedded() { return false; }
}
