package office.model.series;

/**
 * Stand-in for the chart engine's per-series settings of a chart (the base of its series formats).
 */
public class SeriesInfo extends core.model.chart.SeriesModel {
    public SeriesInfo(int id) {
        super(id);
    }
}
