/*
 * Records wizard choices in one static ConcurrentHashMap shared by the whole process, keyed by
 * strings such as type, title.N or gridline.N. values() returns that live map. Each save
 * overwrites the previous entry under its key. Both getters fall back to 0 when the key is missing
 * or holds something other than an Integer.
 */
package app.prefs.chart.options;

import emo.system.AppContext2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Options recorded by the chart wizard (new charts use them): chart type, data source and series direction, titles, axes and gridlines, legend,
 * autoscaling, colors, data table.
 */
public final class ChartOptions {
    private static final Map<String, Object> OPTIONS = new ConcurrentHashMap<String, Object>();

    private ChartOptions() {
    }

    /** The recorded options. */
    public static Map<String, Object> values() {
        return OPTIONS;
    }

    /** Chart type (type in the high 16 bits, subtype in the low 16 bits); sheetKind is the kind of sheet it is on. */
    public static void saveChartType(AppContext2 context, int type, int sub, int sheetKind) {
        saveChartTypeOnly(context, type, sub);
        // Type and subtype are packed into one int: type 3 with sub 2 gives (3 << 16) + 2 =
        // 196610. A negative sub, or one of 65536 or more, runs into the type bits. The same value
        // goes under the plain type key and under a key for the sheet kind.
        OPTIONS.put("type." + sheetKind, (type << 16) + sub);
    }

    public static void saveChartTypeOnly(AppContext2 context, int type, int sub) {
        OPTIONS.put("type", (type << 16) + sub);
    }

    /** Data source source; orientation 1 means series in rows, 2 in columns. */
    public static void saveFont(AppContext2 context, String source, int orientation) {
        // Null is stored as an empty string because ConcurrentHashMap rejects null values.
        OPTIONS.put("source", source == null ? "" : source);
        OPTIONS.put("orientation", orientation);
    }

    /** Title slot (0 chart, 1 category axis, 2 value axis, 5 caption). */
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

    /** Sheet tab color when the wizard opens (not recorded if never set). */
    public static void saveSheetColor(java.awt.Color color) {
        // ConcurrentHashMap would throw on a null value, so a null color is skipped and any
        // earlier color stays recorded.
        if (color != null) {
            OPTIONS.put("sheetColor", color);
        }
    }

    /** Recorded data table mode (saveChartMode), 0 if never recorded. */
    public static int getChartMode() {
        return OPTIONS.get("mode") instanceof Integer ? (Integer) OPTIONS.get("mode") : 0;
    }

    public static void saveChartMode(int mode) {
        OPTIONS.put("mode", mode);
    }

    /** Recorded color (chart style), 0 if none. */
    public static int getStyle() {
        // Reads the number that saveColorScheme took from the style's getNumber.
        Object v = OPTIONS.get("colors");
        return v instanceof Integer ? (Integer) v : 0;
    }
}
