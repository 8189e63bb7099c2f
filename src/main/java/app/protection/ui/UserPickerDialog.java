/*
 * Modal dialog built and shown from its constructor: a label row, a text field row, and OK and
 * Cancel at the bottom right. On an action event it closes and passes the field's raw text to the
 * owning ProtectionPanel's addUsers, which does any splitting on semicolons.
 */
package app.protection.ui;

import app.ui.CommonMetrics;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.system.AppContext2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Add users: enter user names (separated by semicolons); OK adds them to the single user list of the protect document task pane.
 */
public class UserPickerDialog extends EDialog implements ActionListener {
    /**
     * Shared by every instance and refreshed from init's return, like the other dialogs here.
     */
    private static int dialogId;

    private final ProtectionPanel owner;

    private final ETextField names = new ETextField(null, CommonMetrics.TOOLBAR_BUTTON_SIZE * 4);

    public UserPickerDialog(AppContext2 app, ProtectionPanel owner) {
        super(app.getMainFrame(), true);
        this.owner = owner;
        setTitle("添加用户");
        int w = CommonMetrics.TOOLBAR_BUTTON_SIZE * 4, row = CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER;
        ELabel label = new ELabel("输入用户名，以分号分隔(U):", 'U');
        label.setLabelFor(names);
        EBeanUtilities.added(label, panel, 0, 0, w, CommonMetrics.ICON_SIZE_SMALL);
        names.added(panel, 0, row);
        // With button size B and border t, OK spans w - 2B - t to w - B - t and Cancel spans w - B
        // to w, leaving a gap of t between them.
        ok = new EButton("确定", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER, row * 2, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, row * 2, this);
        ok.addActionListener(this);
        setDefaultFocus(names);
        dialogId = init(dialogId, w, row * 2 + CommonMetrics.ICON_SIZE_SMALL);
        show();
    }

    public void actionPerformed(ActionEvent e) {
        // The text is passed on unchecked, so empty input still reaches addUsers.
        close();
        owner.addUsers(names.getText());
    }
}
