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
 * 确认密码：请用户再输入一次密码。show() 返回后 confirmed 表示是否按了确定，password 为输入的密码。
 */
public class ConfirmPasswordDialog extends EDialog implements ActionListener {
    public boolean confirmed;

    public String password;

    private final EPassword field = new EPassword(PASSWORD_WIDTH);

    private static int dialogId;

    /**
     * @param owner 要求确认的对话框
     * @param prompt 输入框的标签
     */
    public ConfirmPasswordDialog(Dialog owner, String prompt) {
        super(owner, true);
        setTitle("确认密码");
        field.added(panel, 0, 0, new ELabel(prompt, 'R'), -1, this);
        setDefaultFocus(field);
        int y = LABEL_GAP + ITEM_SPACING;
        int x = PASSWORD_WIDTH - TOOLBAR_BUTTON_SIZE * 2 - THIN_BORDER;
        ok = new EButton("确定", panel, x, y, this);
        ok.addActionListener(this);
        cancel = new EButton("取消", panel, x + TOOLBAR_BUTTON_SIZE + THIN_BORDER, y, this);
        dialogId = init(dialogId, PASSWORD_WIDTH, y + ICON_SIZE_SMALL);
    }

    /**
     * 密码最多 limit 个字符。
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
