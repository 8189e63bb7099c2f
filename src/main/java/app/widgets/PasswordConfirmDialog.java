package app.widgets;

import app.common.ConfirmPasswordDialog;

import java.awt.Dialog;

/**
 * 确认密码对话框（与 app.common.ConfirmPasswordDialog 相同）。
 */
public class PasswordConfirmDialog extends ConfirmPasswordDialog {
    public PasswordConfirmDialog(Dialog owner, String prompt) {
        super(owner, prompt);
    }
}
