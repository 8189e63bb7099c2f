package emo.system.options;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPassword;
import emo.ebeans.ETextArea;

import app.ui.CommonMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 输入密码的小对话框（确认新密码、验证旧密码）：一个密码框和一段警告文字。构造时模态显示。
 */
public class PasswordPromptDialog extends EDialog implements ActionListener {
    private static int initId;

    private final EPassword field;

    private String input;

    /**
     * @param title 标题
     * @param label 密码框的标签
     * @param warning 密码框下的警告文字
     * @param mnemonic 标签的助记键
     */
    public PasswordPromptDialog(EDialog owner, boolean modal, String title, String label, String warning, char mnemonic) {
        super(owner, modal);
        setTitle(title);
        int w = CommonMetrics.TOOLBAR_BUTTON_SIZE * 4;
        int y = 0;
        new ELabel(label, mnemonic).added(panel, 0, y);
        y += CommonMetrics.ROW_HEIGHT;
        field = new EPassword(w);
        field.added(panel, 0, y);
        y += CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP;
        new ETextArea(warning, panel, 0, y, w, CommonMetrics.ROW_HEIGHT * 2);
        y += CommonMetrics.ROW_HEIGHT * 2 + CommonMetrics.GAP;
        ok = new EButton("确定", panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.GAP, y, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        ok.addActionListener(this);
        setDefaultFocus(field);
        initId = init(initId, w, y + CommonMetrics.BUTTON_HEIGHT);
        show();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == ok) {
            input = new String(field.getPassword());
            close();
        }
    }

    /**
     * 输入的密码；取消时为 null。
     */
    public String getInput() {
        return input;
    }
}
