/*
 * Stores the default chart type under key "type" in the shared chart options map; e.g. type 3 with
 * subtype 2 is passed as (3 << 16) | 2 = 196610.
 */
package app.dialog.design;

/**
 * Chart design: default type of new charts (type in the high 16 bits, subtype in the low 16 bits).
 */
public class ChartDesignDlg {
    /** New charts take this type (kept with the chart options). */
    public static void setDefaultType(int type) {
        app.prefs.chart.options.ChartOptions.values().put("type", type);
    }
}
