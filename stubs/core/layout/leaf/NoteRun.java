package core.layout.leaf;

/**
 * Stand-in for the engine's note reference run: the note mark in the text.
 */
public class NoteRun extends engine.wp.view.NoteNumber {
    private final int noteType;

    public NoteRun(int noteType) {
        this.noteType = noteType;
    }

    /** 1 脚注，2 尾注。 */
    public int getNoteType() { return noteType; }

    /** 是否嵌在转换的文字中（本版面没有）。 */
    public boolean isEmbedded() { return false; }
}
