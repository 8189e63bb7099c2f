/*
 * Modal dialog that embeds a SecurityPanel built for the active document and application type and
 * places OK and cancel below it. The constructor ends by calling show(), so creating the dialog
 * displays it. OK applies the panel only after its validation passes, then closes; getOptions and
 * setOptions pass straight through to the panel.
 */
package app.security.dialog;

import emo.doors.Document2;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.system.AppContext;
import emo.system.security.SecurityPanel;

import ui.layout.DialogSizes;
import app.ui.CommonMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SecurityDialog extends EDialog implements ActionListener {

    /**
     * Static, so the state that init returns carries over to the next SecurityDialog.
     */
    private static int savedState = 0;

    private AppContext context;

    private SecurityPanel securityPanel;

    public SecurityDialog(Frame parent, AppContext context) {
        super(parent, true);
        this.context = context;

        // 初始化面板
        init();
    }

    /**
     * 从别的对话框（如保护工作表）打开，所有者为该对话框。
     */
    public SecurityDialog(emo.system.AppContext2 context, java.awt.Dialog parent) {
        super(parent, true);
        this.context = context;
        init();
    }

    /**
     * 初始化面板。
     */
    private void init() {
        setTitle("安全控制");

        int width = DialogSizes.DIALOG_WIDTH;

        Document2 doc = context.getDocumentManager().getDocument();
        securityPanel = new SecurityPanel(context, this, context.getAppType(), doc, true);
        securityPanel.build();
        // Panel height is six small-icon rows plus five half-border gaps.
        securityPanel.setSize(width, 6 * CommonMetrics.ICON_SIZE_SMALL + 5 * CommonMetrics.HALF_BORDER);

        panel.add(securityPanel);

        int top = securityPanel.getHeight() + 0;
        // OK starts at width - 2B - T, where B is the button size and T is THIN_BORDER; cancel
        // starts at that point + T + B = width - B, so it ends at the right edge.
        ok = new EButton("确定", panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER, top, this);
        cancel = new EButton("取消", panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER
                                           + CommonMetrics.THIN_BORDER + CommonMetrics.TOOLBAR_BUTTON_SIZE, ok.getY(), this);
        // Height reaches the bottom of the button row.
        savedState = init(savedState, width, ok.getY() + CommonMetrics.ICON_SIZE_SMALL);

        ok.addActionListener(this);

        show();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == ok) {
            // When validation fails, the dialog stays open and nothing is applied.
            if (!securityPanel.validateInput()) {
                return;
            }

            securityPanel.apply();
            close();
        }
    }

    public int[] getOptions() {
        return securityPanel.getOptions();
    }

    public void setOptions(int[] options) {
        securityPanel.setOptions(options);
    }

}
