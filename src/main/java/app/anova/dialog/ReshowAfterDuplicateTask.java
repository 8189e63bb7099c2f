/*
 * FocusTask whose target is the dialog's output range editor, captured when the task is
 * constructed.
 */
package app.anova.dialog;

/**
 * When the analysis tool dialog is shown again after an error, focuses the field in error.
 */
class ReshowAfterDuplicateTask extends FocusTask {
    ReshowAfterDuplicateTask(AnovaOptionsDialog dialog) {
        super(dialog.outputRange.editor);
    }
}
