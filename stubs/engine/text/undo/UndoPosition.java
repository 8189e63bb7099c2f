package engine.text.undo;

/**
 * Stand-in for the engine's caret position after an edit.
 */
public class UndoPosition
{
    private long offset;

    public UndoPosition(long offset)
    {
        this.offset = offset;
    }

    public long getOffset()
    {
        return offset;
    }

    public void setOffset(long offset)
    {
        this.offset = offset;
    }
}
