/*
 * Builds and displays a one-field password prompt inside its constructor, so with a modal owner
 * the constructor returns only after the dialog closes, and getInput can be read then. The OK
 * handler copies the field's characters into input before closing; any other way out leaves input
 * null.
 */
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
 * Small password dialog (confirm a new password, verify the old one): a password field and a warning text. Shown modal
 * when constructed.
 */
public class PasswordPromptDialog extends EDialog implements ActionListener {
    /**
     * Identifier returned by init, shared by all instances and handed back to init on each
     * construction.
     */
    private static int initId;

    private final EPassword field;

    private String input;

    /**
     * @param title the title
     * @param label label of the password field
     * @param warning warning text under the password field
     * @param mnemonic mnemonic of the label
     */
    public PasswordPromptDialog(EDialog owner, boolean modal, String title, String label, String warning, char mnemonic) {
        super(owner, modal);
        setTitle(title);
        // Content width is four toolbar buttons; rows stack downward in y: label, field, a two-row
        // warning, then the buttons.
        int w = CommonMetrics.TOOLBAR_BUTTON_SIZE * 4;
        int y = 0;
        new ELabel(label, mnemonic).added(panel, 0, y);
        y += CommonMetrics.ROW_HEIGHT;
        field = new EPassword(w);
        field.added(panel, 0, y);
        y += CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP;
        new ETextArea(warning, panel, 0, y, w, CommonMetrics.ROW_HEIGHT * 2);
        y += CommonMetrics.ROW_HEIGHT * 2 + CommonMetrics.GAP;
        // OK sits one button width plus a gap left of Cancel, which ends at the right edge w.
        ok = new EButton("确定", panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.GAP, y, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        ok.addActionListener(this);
        setDefaultFocus(field);
        initId = init(initId, w, y + CommonMetrics.BUTTON_HEIGHT);
        show();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == ok) {
            // An empty field yields "", not null, so callers can tell OK with no text from cancel.
            input = new String(field.getPassword());
            close();
        }
    }

    /**
     * The password entered; null on cancel.
     */
    public String getInput() {
        return input;
    }
}
