/*
 * Hands the options dialog's rowCountField to the FocusTask superclass as its target.
 */
package app.anova.dialog;

/**
 * When the analysis tool dialog is shown again after an error, focuses the field in error.
 */
class FocusNameFieldTask extends FocusTask {
    FocusNameFieldTask(AnovaOptionsDialog dialog) {
        super(dialog.rowCountField);
    }
}
