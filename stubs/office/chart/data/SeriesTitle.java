package office.chart.data;

/**
 * Stand-in for the chart engine's name of a series taken from a cell: the reference and the text
 * the cell shows now.
 */
public class SeriesTitle {
    private final office.model.series.SeriesReference reference;

    public SeriesTitle(office.model.series.SeriesReference reference) {
        this.reference = reference;
    }

    public String getText() {
        Object[] v = reference.getValues();
        return v.length == 0 ? "" : app.spreadsheet.engine.calc.Formula.display(v[0]);
    }
}
