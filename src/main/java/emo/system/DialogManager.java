package emo.system;

import emo.ebeans.EDialog;

/**
 * 程序打开的对话框。
 */
public final class DialogManager {
    private DialogManager() {
    }

    /** 登记打开的对话框（同 EDialog.addDialog，关闭时取消登记）。 */
    public static void register(EDialog dialog) {
        dialog.addDialog();
    }
}
