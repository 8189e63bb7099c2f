package core.element.series;

/**
 * Stand-in for the chart engine's series as the source-data page edits it.
 */
public class SeriesItem extends core.model.chart.SeriesModel {
    public SeriesItem(int id) {
        super(id);
    }
}
