package office.model.series;

/**
 * Stand-in for the chart engine's data series of a chart (see core.model.chart.SeriesModel).
 */
public class SeriesData extends core.element.series.SeriesItem {
    public SeriesData(int id) {
        super(id);
    }
}
