package core.model.event;

/**
 * 图表向导的模型。
 */
public interface ChartWizardModel {
}
