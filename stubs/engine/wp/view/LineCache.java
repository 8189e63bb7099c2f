package engine.wp.view;

/**
 * Stand-in for the engine's line cache of a paragraph view: the paragraph whose lines it holds.
 */
public class LineCache
{
    final Para para;

    LineCache(Para para)
    {
        this.para = para;
    }

    /** 缓存的池。 */
    public static class Pool
    {
        private int released;

        public void release(LineCache cache)
        {
            released++;
        }

        public int getReleased()
        {
            return released;
        }
    }
}
