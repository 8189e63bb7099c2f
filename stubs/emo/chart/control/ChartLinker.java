package emo.chart.control;

import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;

/**
 * Stand-in for the chart engine's links between the two copies of a chart (the one shown and the
 * one the wizard edits): each names the other (property LINK of the chart).
 */
public final class ChartLinker {
    public static final int LINK = 32705;

    private ChartLinker() {
    }

    public static void link(ChartDocument d, int id, ChartDocument other, int otherId) {
        ChartPropertyKit.put(d, id, 0x30000, -1, -1, LINK, new Object[] {other, otherId});
        ChartPropertyKit.put(other, otherId, 0x30000, -1, -1, LINK, new Object[] {d, id});
    }
}
