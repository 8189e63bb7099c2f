/*
 * FocusTask whose target is the dialog's input range editor, captured when the task is
 * constructed.
 */
package app.anova.dialog;

/**
 * When the analysis tool dialog is shown again after an error, focuses the field in error.
 */
class ReshowAfterErrorTask extends FocusTask {
    ReshowAfterErrorTask(AnovaOptionsDialog dialog) {
        super(dialog.inputRange.editor);
    }
}
