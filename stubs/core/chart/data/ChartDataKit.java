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

    /** Number of the series (isSeries) or data point. */
    public static int[] getAxisItemIds(ChartDocument d, int id, boolean isSeries) { return isSeries ? getSeriesIds(d, id) : getCategoryIds(d, id); }

    /** Numbers of the series in chart group group (the chart type index). */
    public static int[] getIds(ChartDocument d, int id, int group) {
        return office.chart.data.ChartDataHelper.getGroupSeries(d, id, group);
    }

    /** Numbers of the series whose format 16242 (chart group) is group. */
    public static int[] getSeriesIdsOfType(ChartDocument d, int id, int group, boolean all) {
        int[] ids = getSeriesIds(d, id);
        return ids == null ? null : java.util.Arrays.stream(ids).filter(s -> ChartPropertyKit.getItemInt(d, id, 0xA0000, s, 16242) == group).toArray();
    }

    /** Replaces the title at slot with text text (formatted titles keep their format). */
    public static void replaceText(ChartDocument d, int id, int group, int slot, String text, char[] old) {
        DrawObject o = ChartQuery.getTitle(d, id, group, slot);
        if (o != null) {
            o.setChars(text.toCharArray());
        }
    }

    /** Sets the title at slot to text text with format attributes. */
    public static void setText(ChartDocument d, int id, int group, int slot, String text, int attributes) {
        ChartQuery.setTitle(d, id, group, slot, new core.model.shape.text.RichTextObject(attributes, text.toCharArray(), d));
    }

    /** Whether the axis group is swapped (bar charts: categories on the vertical axis). */
    public static boolean isAxesSwapped(int axisGroup) {
        return axisGroup == 1;
    }
}
