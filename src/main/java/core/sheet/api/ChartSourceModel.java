package core.sheet.api;

/**
 * 图表数据源的模型。
 */
public interface ChartSourceModel {
}
