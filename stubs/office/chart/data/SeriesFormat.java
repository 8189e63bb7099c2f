package office.chart.data;

/**
 * Stand-in for the chart engine's format of one series (colour, markers); attribute 16244 is the
 * number of the series it formats.
 */
public class SeriesFormat extends office.model.series.SeriesInfo {
    public SeriesFormat(int id) {
        super(id);
    }
}
