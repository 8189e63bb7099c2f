/*
 * FocusTask whose target is the dialog's row count field, captured when the task is constructed.
 */
package app.anova.dialog;

/**
 * When the analysis tool dialog is shown again after an error, focuses the field in error.
 */
class ReshowDialogTask extends FocusTask {
    ReshowDialogTask(AnovaOptionsDialog dialog) {
        super(dialog.rowCountField);
    }
}
