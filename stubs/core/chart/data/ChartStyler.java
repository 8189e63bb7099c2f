package core.chart.data;

import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;

/**
 * Stand-in for the chart engine's chart styles: the style number of a chart (property 16629 of the
 * chart: the colours its series start from) and the data-label flags of series and points.
 */
public final class ChartStyler {
    private ChartStyler() {
    }

    public static void apply(ChartDocument d, int id, int style) {
        ChartPropertyKit.setInt(d, id, 0x30000, 16629, style);
    }

    /**
     * Data labels: in flags of series item (a data point when series is false), bits with markMode 1 take marks, the rest take mode.
     */
    public static void applyStyle(ChartDocument d, int id, int flags, int mode, int marks, int markMode, int item, boolean series) {
        ChartPropertyKit.setSubInt(d, id, series ? 0xA0000 : 0x50000, item, 31, -134, flags & ~0x3f | marks & markMode | mode & ~markMode & 0x3f);
    }
}
