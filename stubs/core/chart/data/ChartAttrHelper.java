package core.chart.data;

import emo.doors.ChartDocument;
import emo.doors.DrawObject;

/**
 * Stand-in for the chart engine's element access of a chart (see ChartQuery).
 */
public final class ChartAttrHelper {
    private ChartAttrHelper() {
    }

    /** Whether the plot kind is set (not 0). */
    public static boolean isSet(int kind) { return kind != 0; }
    public static Object[] getObjects(ChartDocument d, int id, int group) { return ChartQuery.getObjects(d, id, group); }
    public static void putObject(ChartDocument d, int id, int group, int slot, DrawObject o) { ChartQuery.setTitle(d, id, group, slot, o); }
    public static void removeObject(ChartDocument d, int id, int group, int slot) { ChartQuery.setTitle(d, id, group, slot, null); }
}
