package core.sheet.api;

/**
 * 向导的模型（图表向导的各页读写它）。
 */
public interface WizardModel {
}
