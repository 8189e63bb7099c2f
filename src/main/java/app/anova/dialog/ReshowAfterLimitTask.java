/*
 * FocusTask whose target is the dialog's input range editor, captured when the task is
 * constructed.
 */
package app.anova.dialog;

/**
 * When the analysis tool dialog is shown again after an error, focuses the field in error.
 */
class ReshowAfterLimitTask extends FocusTask {
    ReshowAfterLimitTask(AnovaOptionsDialog dialog) {
        super(dialog.inputRange.editor);
    }
}
