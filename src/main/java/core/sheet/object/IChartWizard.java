package core.sheet.object;

/**
 * The chart wizard.
 */
public interface IChartWizard {
}
