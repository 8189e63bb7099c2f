package emo.chart.control;

import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the chart engine's operations on the objects tied to a chart.
 */
public final class ChartControlOps {
    private ChartControlOps() {
    }

    public static boolean isEmptySeries(ISolidObject[] objects) { return objects == null || objects.length == 0; }
    public static boolean crossesBoundary(ISolidObject[] objects, ChartDocument d, app.core.model.AuthorInfo sheet, int id) { return ChartLinks.isDetached(objects, d, sheet, id); }

    /** Copies the titles of chart (d, id) to chart (to, toId). */
    public static void transferTitle(ChartDocument d, int id, ChartDocument to, int toId) {
        emo.doors.DrawObject t = core.chart.data.ChartQuery.getTitle(d, id, 0xC0000, 0);
        core.chart.data.ChartQuery.setTitle(to, toId, 0xC0000, 0, t == null ? null : t.copy());
    }
}
