/*
 * Modal dialog built and shown from its constructor: two password fields on consecutive rows, with
 * OK and Cancel side by side at the right of the third row. Field labels get a column wide enough
 * for the first label's text. On an action event the two entries are compared; a mismatch reports
 * and keeps the dialog open, and a match closes it and hands the password to the owning
 * ProtectionPanel.
 */
package app.protection.ui;

import app.ui.CommonMetrics;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.layout.DialogSizes;

/**
 * Start enforcing protection: enter a password (optional) and enter it again to confirm; on OK the protect document task pane protects the document.
 */
public class EditorModel extends EDialog implements ActionListener {
    /**
     * Shared by every instance: passed to init and replaced by its return, so all dialogs of this
     * kind reuse one id.
     */
    private static int dialogId;

    private final ProtectionPanel owner;

    private final EPassword password = new EPassword(DialogSizes.PASSWORD_WIDTH), confirm = new EPassword(DialogSizes.PASSWORD_WIDTH);

    public EditorModel(AppContext2 app, ProtectionPanel owner) {
        super(app.getMainFrame(), true);
        this.owner = owner;
        setTitle("启动强制保护");
        // Label column width is the measured width of the first label's text plus a thin border;
        // the confirm label is placed in the same column.
        int lw = EBeanUtilities.getTextWidth("新密码(可选)(E):", UIConstants.FONT, Font.PLAIN, 32) + CommonMetrics.THIN_BORDER;
        int w = lw + DialogSizes.PASSWORD_WIDTH, row = CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER;
        password.setLimit(DialogSizes.PASSWORD_MAX_LENGTH);
        confirm.setLimit(DialogSizes.PASSWORD_MAX_LENGTH);
        password.added(panel, 0, 0, new ELabel("新密码(可选)(E):", 'E'), lw, this);
        confirm.added(panel, 0, row, new ELabel("确认新密码(P):", 'P'), lw, this);
        // OK starts two button widths and a border from the right edge; Cancel starts one button
        // width and a border later, at w - TOOLBAR_BUTTON_SIZE, so it ends exactly at w.
        int x = w - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER;
        ok = new EButton("确定", panel, x, row * 2, this);
        cancel = new EButton("取消", panel, x + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER, row * 2, this);
        ok.addActionListener(this);
        setDefaultFocus(password);
        dialogId = init(dialogId, w, row * 2 + CommonMetrics.ICON_SIZE_SMALL);
        show();
    }

    /** If the two passwords differ, tells the user and stays in the dialog; if the same, closes and protects the document. */
    public void actionPerformed(ActionEvent e) {
        // Two empty fields are equal, so protection can be applied without a password.
        String pw = new String(password.getPassword());
        if (!pw.equals(new String(confirm.getPassword()))) {
            MessageBox.showMessage(this, "w10158");
            // Neither field is cleared; focus returns to the first one for re-entry.
            password.requestFocus();
            return;
        }
        // The dialog closes before applyProtection runs, so protection happens with the dialog
        // already gone.
        close();
        owner.applyProtection(pw);
    }
}
