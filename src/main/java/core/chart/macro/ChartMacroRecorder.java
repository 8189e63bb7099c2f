/*
 * Turns chart source and series edits into statements on the ActiveChart object. Each public
 * method builds one statement string and hands it to record, which drops it unless the context is
 * recording.
 */
package core.chart.macro;

/**
 * Records changes to the chart wizard's data source and series while recording a macro (not otherwise); series is the series index (from 0).
 */
public final class ChartMacroRecorder {
    private ChartMacroRecorder() {
    }

    private static void record(String statement) {
        emo.system.AppContext2 context = emo.system.AppContext2.getInstance(null);
        if (context.isRecording()) {
            context.recordMacro(statement);
        }
    }

    private static String series(int series) {
        // Series indexes are zero-based here but one-based in the statement, so series 0 becomes
        // SeriesCollection(1).
        return "ActiveChart.SeriesCollection(" + (series + 1) + ")";
    }

    /**
     * Strings are quoted with inner quotes doubled, so a"b becomes "a""b"; other items use
     * String.valueOf.
     */
    private static String array(Object[] items) {
        return "Array(" + String.join(", ", java.util.Arrays.stream(items).map(item -> item instanceof String ? "\"" + ((String) item).replace("\"", "\"\"") + "\"" : String.valueOf(item)).toArray(String[]::new)) + ")";
    }

    public static void recordSourceData() { record("ActiveChart.ChartWizard"); }
    public static void recordAddSeries() { record("ActiveChart.SeriesCollection.NewSeries"); }
    public static void recordRemoveSeries(int series) { record(series(series) + ".Delete"); }
    /**
     * replaceFirst strips one leading equals sign, so =A1:B3 is written as Range("A1:B3").
     */
    public static void recordReference(String formula) { record("ActiveChart.SetSourceData Source:=Range(\"" + formula.replaceFirst("^=", "") + "\")"); }
    /**
     * The stripped equals sign is put back inside the quotes, so =Sheet1!A1 and Sheet1!A1 both
     * become "=Sheet1!A1".
     */
    public static void recordSeriesName(int series, String ref) { record(series(series) + ".Name = \"=" + ref.replaceFirst("^=", "") + "\""); }
    public static void recordSeriesNameText(int series, String text) { record(series(series) + ".Name = \"" + text + "\""); }
    public static void recordSeriesValues(int series, String ref) { record(series(series) + ".Values = \"=" + ref.replaceFirst("^=", "") + "\""); }
    /**
     * The doubles are boxed so array can format them; {1, 2.5} gives Array(1.0, 2.5).
     */
    public static void recordSeriesValueArray(int series, double[] values) { record(series(series) + ".Values = " + array(java.util.Arrays.stream(values).boxed().toArray())); }
    public static void recordValues(int series, double[] values) { recordSeriesValueArray(series, values); }
    public static void recordCategories(int series, String ref) { record(series(series) + ".XValues = \"=" + ref.replaceFirst("^=", "") + "\""); }
    public static void recordCategoryArray(int series, String[] labels) { record(series(series) + ".XValues = " + array(labels)); }
    /**
     * Always targets the first series, unlike recordCategoryArray.
     */
    public static void recordTexts(String[] labels) { record("ActiveChart.SeriesCollection(1).XValues = " + array(labels)); }
    public static void recordBubbleSizes(int series, String ref) { record(series(series) + ".BubbleSizes = \"=" + ref.replaceFirst("^=", "") + "\""); }
}
