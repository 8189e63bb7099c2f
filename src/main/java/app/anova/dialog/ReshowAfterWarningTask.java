package app.anova.dialog;

/**
 * 分析工具对话框报错后重新显示时，把焦点放到出错的输入框。
 */
class ReshowAfterWarningTask extends FocusTask {
    ReshowAfterWarningTask(AnovaOptionsDialog dialog) {
        super(dialog.outputRange.isEnabled() ? dialog.outputRange.editor : dialog.newSheetNameField);
    }
}
