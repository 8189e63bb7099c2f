package app.macro.record.chart;

import emo.system.AppContext;
import emo.system.AppContext2;

/**
 * 录制宏时记下图表向导建立的图表的语句（没有录制宏时不记）。
 */
public final class ChartRecorder {
    private ChartRecorder() {
    }

    private static void record(AppContext context, String statement) {
        if (context != null && context.isRecording()) {
            context.recordMacro(statement);
        }
    }

    /** 类型 type、子类型 sub 的新图表，作为对象放在工作表 sheet 上。 */
    public static void recordNewChart(AppContext2 context, int type, int sub, String sheet) {
        record(context, "Charts.Add");
        recordChartType(context, type, sub);
        record(context, "ActiveChart.Location Where:=xlLocationAsObject, Name:=\"" + sheet + "\"");
    }

    /** 放在工作表 sheet 的单元格 (row, column) 中的新图表。 */
    public static void recordNewCellChart(AppContext2 context, int type, int sub, String sheet, int row, int column) {
        record(context, "Sheets(\"" + sheet + "\").Cells(" + (row + 1) + ", " + (column + 1) + ").Select");
        recordNewChart(context, type, sub, sheet);
    }

    public static void recordChartType(AppContext2 context, int type, int sub) {
        record(context, "ActiveChart.ChartType = " + ((type << 16) + sub));
    }

    /** 数据源 source，orientation 1 为系列在行中。 */
    public static void recordDataSource(AppContext2 context, String source, int orientation) {
        record(context, "ActiveChart.SetSourceData Source:=Range(\"" + source.replaceFirst("^=", "") + "\"), PlotBy:="
            + (orientation == 1 ? "xlRows" : "xlColumns"));
    }

    /** 标题 slot：0 图表，1 分类轴，2 数值轴。 */
    public static void recordTitle(AppContext2 context, int slot, String text) {
        String[] target = {"ActiveChart", "ActiveChart.Axes(xlCategory, xlPrimary)", "ActiveChart.Axes(xlValue, xlPrimary)"};
        if (text != null && !text.isEmpty() && slot >= 0 && slot < target.length) {
            record(context, target[slot] + ".HasTitle = True");
            record(context, target[slot] + (slot == 0 ? ".ChartTitle" : ".AxisTitle") + ".Characters.Text = \"" + text + "\"");
        }
    }

    /** 坐标轴 item（0 分类，1 数值）是否显示。 */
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

    /** 数据表：0 不显示，1 显示，2 显示并带图例项标示。 */
    public static void recordDataTable(int mode) {
        record(AppContext2.getInstance(null), "ActiveChart.HasDataTable = " + (mode == 0 ? "False" : "True"));
    }
}
