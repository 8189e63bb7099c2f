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
     * 数据标志：系列 item（series 为 false 时为数据点）的标志位 flags 中，markMode 为 1 的位取 marks，其余取 mode。
     */
    public static void applyStyle(ChartDocument d, int id, int flags, int mode, int marks, int markMode, int item, boolean series) {
        ChartPropertyKit.setSubInt(d, id, series ? 0xA0000 : 0x50000, item, 31, -134, flags & ~0x3f | marks & markMode | mode & ~markMode & 0x3f);
    }
}
