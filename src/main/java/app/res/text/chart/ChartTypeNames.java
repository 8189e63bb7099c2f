/*
 * Holds one static name array and a private constructor that prevents instances.
 */
package app.res.text.chart;

/**
 * Names of chart edits (shown in the undo history) by wizard kind: 0 chart type, 1 source data, 2 chart options, 3 chart location, 4 insert chart.
 */
public final class ChartTypeNames {
    /**
     * Indexed by wizard kind, from 0 to 4.
     */
    public static final String[] names = {"图表类型", "源数据", "图表选项", "图表位置", "插入图表"};

    private ChartTypeNames() {
    }
}
