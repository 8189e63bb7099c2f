package app.chart.style;

/**
 * Stand-in for the chart engine's chart style: the number of the colour the series start from.
 */
public class ChartStyle {
    private final int number;

    public ChartStyle(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
