package app.anova.dialog;

import emo.ebeans.ETextField;

/**
 * 对话框重新显示后把焦点放到输入框 field 并选定其中的文字（输入框不存在时什么也不做）。
 */
class FocusTask implements Runnable {
    private final ETextField field;

    FocusTask(ETextField field) {
        this.field = field;
    }

    public void run() {
        if (field != null) {
            field.requestFocus();
            field.selectAll();
        }
    }
}
