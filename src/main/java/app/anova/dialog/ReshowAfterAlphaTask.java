/*
 * FocusTask whose target is the dialog's alpha field, captured when the task is constructed.
 */
package app.anova.dialog;

/**
 * When the analysis tool dialog is shown again after an error, focuses the field in error.
 */
class ReshowAfterAlphaTask extends FocusTask {
    ReshowAfterAlphaTask(AnovaOptionsDialog dialog) {
        super(dialog.alphaField);
    }
}
