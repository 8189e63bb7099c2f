package app.anova.dialog;

/**
 * 分析工具对话框报错后重新显示时，把焦点放到出错的输入框。
 */
class ReshowDialogTask extends FocusTask {
    ReshowDialogTask(AnovaOptionsDialog dialog) {
        super(dialog.rowCountField);
    }
}
