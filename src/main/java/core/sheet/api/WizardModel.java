package core.sheet.api;

/**
 * Model of a wizard (read and written by the chart wizard's pages).
 */
public interface WizardModel {
}
