package emo.chart.control;

/**
 * Stand-in for the chart engine's default chart style of the program: a new chart takes the style
 * the program's options name (option 16629 of the chart settings, 0 when unset).
 */
public final class ChartStyleHelper {
    private final int style;

    private ChartStyleHelper(int style) {
        this.style = style;
    }

    public static ChartStyleHelper getInstance(emo.system.AppContext2 context) {
        return new ChartStyleHelper(app.prefs.chart.options.ChartOptions.getStyle());
    }

    public void applyStyle(ChartController controller) {
        core.chart.data.ChartStyler.apply(controller.document, controller.index, style);
    }
}
