package core.model.event;

/**
 * Model of the chart wizard.
 */
public interface ChartWizardModel {
}
