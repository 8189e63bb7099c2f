package core.chart.data;

import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;
import emo.doors.DrawObject;

/**
 * Stand-in for the chart engine's title and id access of a chart (see ChartQuery).
 */
public final class ChartDataKit {
    private ChartDataKit() {
    }

    public static void attach(ChartDocument d, int id, int group, int slot, DrawObject o) { ChartQuery.setTitle(d, id, group, slot, o); }
    public static void detach(ChartDocument d, int id, int group, int slot) { ChartQuery.setTitle(d, id, group, slot, null); }
    public static DrawObject getTextObject(ChartDocument d, int id, int group, int slot) { return ChartQuery.getTitle(d, id, group, slot); }
    public static void setTextObject(ChartDocument d, int id, int group, int slot, DrawObject o) { ChartQuery.setTitle(d, id, group, slot, o); }
    public static void removeTextObject(ChartDocument d, int id, int group, int slot) { ChartQuery.setTitle(d, id, group, slot, null); }
    public static void clearFlag(ChartDocument d, int id, int group, int item, int part, int prop, boolean inherit) { ChartQuery.clearProperty(d, id, group, item, part, prop, inherit); }
    public static Object[] getRanges(ChartDocument d, int id, int group) { return ChartQuery.getObjects(d, id, group); }
    public static int[] getSeriesIds(ChartDocument d, int id) { return ChartQuery.getSeriesIds(d, id); }
    public static int[] getItemIds(ChartDocument d, int id) { return ChartQuery.getSeriesIds(d, id); }
    public static int[] getCategoryIds(ChartDocument d, int id) { return ChartQuery.getAxisIds(d, id); }
    public static int[] getCategoryIndexes(ChartDocument d, int id) { return ChartQuery.getAxisIds(d, id); }

    /** 系列（isSeries）或数据点的编号。 */
    public static int[] getAxisItemIds(ChartDocument d, int id, boolean isSeries) { return isSeries ? getSeriesIds(d, id) : getCategoryIds(d, id); }

    /** 图表组 group（第几种图表类型）中各系列的编号。 */
    public static int[] getIds(ChartDocument d, int id, int group) {
        return office.chart.data.ChartDataHelper.getGroupSeries(d, id, group);
    }

    /** 与系列格式的 16242（所在图表组）为 group 的各系列的编号。 */
    public static int[] getSeriesIdsOfType(ChartDocument d, int id, int group, boolean all) {
        int[] ids = getSeriesIds(d, id);
        return ids == null ? null : java.util.Arrays.stream(ids).filter(s -> ChartPropertyKit.getItemInt(d, id, 0xA0000, s, 16242) == group).toArray();
    }

    /** 把位置 slot 的标题换成文字 text（带格式的标题保留格式）。 */
    public static void replaceText(ChartDocument d, int id, int group, int slot, String text, char[] old) {
        DrawObject o = ChartQuery.getTitle(d, id, group, slot);
        if (o != null) {
            o.setChars(text.toCharArray());
        }
    }

    /** 把位置 slot 的标题设为带格式 attributes 的文字 text。 */
    public static void setText(ChartDocument d, int id, int group, int slot, String text, int attributes) {
        ChartQuery.setTitle(d, id, group, slot, new core.model.shape.text.RichTextObject(attributes, text.toCharArray(), d));
    }

    /** 坐标轴组是否横竖对调（条形图：分类在纵轴）。 */
    public static boolean isAxesSwapped(int axisGroup) {
        return axisGroup == 1;
    }
}
