package app.anova.dialog;

/**
 * 分析工具对话框报错后重新显示时，把焦点放到出错的输入框。
 */
class ReshowAfterDuplicateTask extends FocusTask {
    ReshowAfterDuplicateTask(AnovaOptionsDialog dialog) {
        super(dialog.outputRange.editor);
    }
}
