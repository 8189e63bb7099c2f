package app.res.text.chart;

/**
 * 图表编辑的名称（撤销记录中显示），按向导的种类：0 图表类型，1 源数据，2 图表选项，3 图表位置，4 插入图表。
 */
public final class ChartTypeNames {
    public static final String[] names = {"图表类型", "源数据", "图表选项", "图表位置", "插入图表"};

    private ChartTypeNames() {
    }
}
