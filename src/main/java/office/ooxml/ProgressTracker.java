package office.ooxml;

/**
 * 读入的进度：已读完的页数。
 */
public final class ProgressTracker {
    public static int completed;

    private ProgressTracker() {
    }
}
