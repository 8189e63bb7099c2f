/*
 * FocusTask that targets the output range editor if that range is enabled when the task is
 * constructed, and otherwise the new sheet name field.
 */
package app.anova.dialog;

/**
 * When the analysis tool dialog is shown again after an error, focuses the field in error.
 */
class ReshowAfterWarningTask extends FocusTask {
    ReshowAfterWarningTask(AnovaOptionsDialog dialog) {
        super(dialog.outputRange.isEnabled() ? dialog.outputRange.editor : dialog.newSheetNameField);
    }
}
