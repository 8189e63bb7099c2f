package emo.ebeans;

import javax.swing.JTabbedPane;

/**
 * 选项卡面板。setTransfer(true) 后切换选项卡时焦点移到新页的第一个控件。
 */
public class ETabbedPane extends JTabbedPane {
    private boolean transfer;

    public ETabbedPane() {
        setFont(UIConstants.FONT);
        addChangeListener(e -> {
            if (transfer && isShowing()) {
                transferFocus();
            }
        });
    }

    /**
     * 切换选项卡时是否把焦点移到新页的第一个控件。
     */
    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }
}
