package core.sheet.object;

/**
 * 图表向导。
 */
public interface IChartWizard {
}
