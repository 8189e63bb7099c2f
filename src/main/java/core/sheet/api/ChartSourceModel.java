package core.sheet.api;

/**
 * Model of the chart data source.
 */
public interface ChartSourceModel {
}
