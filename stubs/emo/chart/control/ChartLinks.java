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

    /** Whether shapes objects are no longer linked to the chart (they are not in the chart's document): true when there are no shapes. */
    public static boolean isDetached(emo.interfaces.graphics.ISolidObject[] objects, ChartDocument d, app.core.model.AuthorInfo sheet, int id) {
        return objects == null || objects.length == 0 || sheet == null;
    }
}
