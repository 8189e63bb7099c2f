/*
 * FocusTask whose target is the dialog's output range editor, read once when the task is
 * constructed.
 */
package app.anova.dialog;

/**
 * When the analysis tool dialog is shown again after an error, focuses the field in error.
 */
class ReportSheetErrorTask extends FocusTask {
    ReportSheetErrorTask(AnovaOptionsDialog dialog) {
        super(dialog.outputRange.editor);
    }
}
