/*
 * Turns chart wizard choices into macro statement strings and hands each one to the private record
 * method, which drops it when the context is null or not recording. Some methods take the context
 * as a parameter, while others get it with AppContext2.getInstance(null). recordNewCellChart first
 * selects the cell, then runs recordNewChart, which adds the chart, sets its type and places it on
 * the sheet, in that order.
 */
package app.macro.record.chart;

import emo.system.AppContext;
import emo.system.AppContext2;

/**
 * Records statements for charts built by the chart wizard while recording a macro (nothing when not recording).
 */
public final class ChartRecorder {
    private ChartRecorder() {
    }

    private static void record(AppContext context, String statement) {
        if (context != null && context.isRecording()) {
            context.recordMacro(statement);
        }
    }

    /** A new chart of type type and subtype sub, as an object on sheet sheet. */
    public static void recordNewChart(AppContext2 context, int type, int sub, String sheet) {
        record(context, "Charts.Add");
        recordChartType(context, type, sub);
        record(context, "ActiveChart.Location Where:=xlLocationAsObject, Name:=\"" + sheet + "\"");
    }

    /** A new chart in cell (row, column) of sheet sheet. */
    public static void recordNewCellChart(AppContext2 context, int type, int sub, String sheet, int row, int column) {
        // Rows and columns are zero-based here and one-based in the statement: row 0, column 2
        // becomes Cells(1, 3).
        record(context, "Sheets(\"" + sheet + "\").Cells(" + (row + 1) + ", " + (column + 1) + ").Select");
        recordNewChart(context, type, sub, sheet);
    }

    public static void recordChartType(AppContext2 context, int type, int sub) {
        // Type and subtype pack into one number, type times 65536 plus sub: type 3 with sub 2
        // gives 196610.
        record(context, "ActiveChart.ChartType = " + ((type << 16) + sub));
    }

    /** Data source source; orientation 1 means series in rows. */
    public static void recordDataSource(AppContext2 context, String source, int orientation) {
        // A leading = is stripped, so =Sheet1!A1:B5 becomes Sheet1!A1:B5; any orientation other
        // than 1 records columns.
        record(context, "ActiveChart.SetSourceData Source:=Range(\"" + source.replaceFirst("^=", "") + "\"), PlotBy:="
            + (orientation == 1 ? "xlRows" : "xlColumns"));
    }

    /** Title slot: 0 chart, 1 category axis, 2 value axis. */
    public static void recordTitle(AppContext2 context, int slot, String text) {
        String[] target = {"ActiveChart", "ActiveChart.Axes(xlCategory, xlPrimary)", "ActiveChart.Axes(xlValue, xlPrimary)"};
        // Null or empty text, or a slot outside 0..2, records nothing.
        if (text != null && !text.isEmpty() && slot >= 0 && slot < target.length) {
            record(context, target[slot] + ".HasTitle = True");
            record(context, target[slot] + (slot == 0 ? ".ChartTitle" : ".AxisTitle") + ".Characters.Text = \"" + text + "\"");
        }
    }

    /** Whether axis item (0 category, 1 value) is shown. */
    public static void recordAxisOption(AppContext2 context, int item, boolean on) {
        record(context, "ActiveChart.HasAxis(" + (item == 0 ? "xlCategory" : "xlValue") + ", xlPrimary) = " + (on ? "True" : "False"));
    }

    public static void recordLegendOption(int item, boolean on) {
        record(AppContext2.getInstance(null), "ActiveChart.HasLegend = " + (on ? "True" : "False"));
    }

    public static void recordLegendPlacement(int position) {
        record(AppContext2.getInstance(null), "ActiveChart.Legend.Position = " + position);
    }

    public static void recordModel(app.chart.model.ChartModel model) {
        record(AppContext2.getInstance(null), "ActiveChart.Refresh");
    }

    /** Data table: 0 hidden, 1 shown, 2 shown with legend keys. */
    public static void recordDataTable(int mode) {
        // Modes 1 and 2 both record True, so the legend-key choice is not written.
        record(AppContext2.getInstance(null), "ActiveChart.HasDataTable = " + (mode == 0 ? "False" : "True"));
    }
}
