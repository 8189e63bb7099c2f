package emo.chart.control;

import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;

/**
 * Stand-in for the chart engine's links of a chart to other objects: the copy takes over the links
 * of the chart it is copied from.
 */
public final class ChartLinks {
    private ChartLinks() {
    }

    public static void copyLinks(ChartDocument d, int id, ChartDocument to, int toId) {
        ChartPropertyKit.put(to, toId, 0x30000, -1, -1, ChartLinker.LINK, ChartPropertyKit.get(d, id, 0x30000, -1, -1, ChartLinker.LINK));
    }

    /** 图形 objects 是否已不再链接到图表（它们不在图表所在的文档中）：没有图形时为是。 */
    public static boolean isDetached(emo.interfaces.graphics.ISolidObject[] objects, ChartDocument d, app.core.model.AuthorInfo sheet, int id) {
        return objects == null || objects.length == 0 || sheet == null;
    }
}
