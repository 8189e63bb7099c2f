package engine.text.undo;

/**
 * Stand-in for the engine's offset helper used by undo: the area of an offset is its tag in the
 * high four bits (0 body, 1 headers, 2 footers ...).
 */
public final class TextUtil
{
    private TextUtil()
    {
    }

    public static int getAreaIndex(long offset)
    {
        return (int) (offset >>> 60);
    }
}
