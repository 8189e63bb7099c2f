/*
 * A modal dialog with one password field and OK and Cancel buttons. The caller constructs it, may
 * call setLimit, shows it, and then reads the public fields confirmed and password.
 * actionPerformed fills both fields before closing, so they are set by the time show() returns.
 */
package app.common;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.ITEM_SPACING;
import static app.ui.CommonMetrics.LABEL_GAP;
import static app.ui.CommonMetrics.THIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;
import static ui.layout.DialogWidths.PASSWORD_WIDTH;

/**
 * Confirm password: asks the user to enter the password again. After show() returns, confirmed tells whether OK was pressed and password holds the input.
 */
public class ConfirmPasswordDialog extends EDialog implements ActionListener {
    public boolean confirmed;

    public String password;

    private final EPassword field = new EPassword(PASSWORD_WIDTH);

    private static int dialogId;

    /**
     * @param owner the dialog asking for confirmation
     * @param prompt the label of the input field
     */
    public ConfirmPasswordDialog(Dialog owner, String prompt) {
        super(owner, true);
        setTitle("确认密码");
        field.added(panel, 0, 0, new ELabel(prompt, 'R'), -1, this);
        setDefaultFocus(field);
        // The buttons sit one row below the field, right-aligned: x leaves room for two buttons
        // and a border, and Cancel follows OK by one button width plus the border.
        int y = LABEL_GAP + ITEM_SPACING;
        int x = PASSWORD_WIDTH - TOOLBAR_BUTTON_SIZE * 2 - THIN_BORDER;
        ok = new EButton("确定", panel, x, y, this);
        ok.addActionListener(this);
        cancel = new EButton("取消", panel, x + TOOLBAR_BUTTON_SIZE + THIN_BORDER, y, this);
        // dialogId is static, so the value init returns here is passed to the next instance's
        // init.
        dialogId = init(dialogId, PASSWORD_WIDTH, y + ICON_SIZE_SMALL);
    }

    /**
     * The password has at most limit characters.
     */
    public void setLimit(int limit) {
        field.setLimit(limit);
    }

    public void actionPerformed(ActionEvent e) {
        confirmed = true;
        password = new String(field.getPassword());
        close();
    }
}
