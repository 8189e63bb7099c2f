/*
 * Static slots that any code can reach to shut down the history page's views. Each slot holds at
 * most one view.
 */
package emo.system.bt.backstage;

/**
 * Views opened by the version history page: version viewer, preview and load task. Closed and released when leaving the
 * page. null when not open.
 */
public class PageMetrics
{
    public static HistoryView activeViewer, activePreview, activeLoader;

    /**
     * A view or task on the version history page.
     */
    public interface HistoryView
    {
        void close();

        void stop();

        void release();
    }
}
