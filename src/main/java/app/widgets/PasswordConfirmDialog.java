/*
 * The password confirmation dialog, with the same owner and prompt constructor as
 * ConfirmPasswordDialog.
 */
package app.widgets;

import app.common.ConfirmPasswordDialog;

import java.awt.Dialog;

/**
 * Confirm password dialog (the same as app.common.ConfirmPasswordDialog).
 */
public class PasswordConfirmDialog extends ConfirmPasswordDialog {
    public PasswordConfirmDialog(Dialog owner, String prompt) {
        super(owner, prompt);
    }
}
