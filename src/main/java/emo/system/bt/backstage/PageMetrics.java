package emo.system.bt.backstage;

/**
 * 历史版本页打开的视图：版本查看器、预览和载入任务。离开历史版本页时关闭并释放它们。
 * 没有打开时为 null。
 */
public class PageMetrics
{
    public static HistoryView activeViewer, activePreview, activeLoader;

    /**
     * 历史版本页上的一个视图或任务。
     */
    public interface HistoryView
    {
        void close();

        void stop();

        void release();
    }
}
