package app.prefs.chart.options;

import emo.system.AppContext2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图表向导记下的选项（新图表照此设置）：图表类型，数据源和系列方向，各标题，坐标轴和网格线，图例，
 * 自动缩放，颜色，数据表。
 */
public final class ChartOptions {
    private static final Map<String, Object> OPTIONS = new ConcurrentHashMap<String, Object>();

    private ChartOptions() {
    }

    /** 记下的各选项。 */
    public static Map<String, Object> values() {
        return OPTIONS;
    }

    /** 图表的类型（高 16 位类型，低 16 位子类型），sheetKind 为所在工作表的种类。 */
    public static void saveChartType(AppContext2 context, int type, int sub, int sheetKind) {
        saveChartTypeOnly(context, type, sub);
        OPTIONS.put("type." + sheetKind, (type << 16) + sub);
    }

    public static void saveChartTypeOnly(AppContext2 context, int type, int sub) {
        OPTIONS.put("type", (type << 16) + sub);
    }

    /** 数据源 source，orientation 1 为系列在行中，2 为在列中。 */
    public static void saveFont(AppContext2 context, String source, int orientation) {
        OPTIONS.put("source", source == null ? "" : source);
        OPTIONS.put("orientation", orientation);
    }

    /** 标题 slot（0 图表，1 分类轴，2 数值轴，5 题注）。 */
    public static void saveTitle(AppContext2 context, int slot, String text) {
        OPTIONS.put("title." + slot, text == null ? "" : text);
    }

    public static void saveGridline(AppContext2 context, int item, boolean on) {
        OPTIONS.put("gridline." + item, on);
    }

    public static void saveStyleFlag(int item, boolean on) {
        OPTIONS.put("style." + item, on);
    }

    public static void saveAutoZoom(int corner) {
        OPTIONS.put("autoZoom", corner);
    }

    public static void saveColorScheme(app.chart.style.ChartStyle style) {
        OPTIONS.put("colors", style.getNumber());
    }

    /** 向导打开时工作表标签的颜色（没有设过时不记）。 */
    public static void saveSheetColor(java.awt.Color color) {
        if (color != null) {
            OPTIONS.put("sheetColor", color);
        }
    }

    /** 记下的数据表方式（saveChartMode），没有记过时为 0。 */
    public static int getChartMode() {
        return OPTIONS.get("mode") instanceof Integer ? (Integer) OPTIONS.get("mode") : 0;
    }

    public static void saveChartMode(int mode) {
        OPTIONS.put("mode", mode);
    }

    /** 记下的颜色（图表样式），没有时为 0。 */
    public static int getStyle() {
        Object v = OPTIONS.get("colors");
        return v instanceof Integer ? (Integer) v : 0;
    }
}
