/*
 * Tabbed pane in the shared UI font that can pass the focus onward whenever the selected tab
 * changes.
 */
package emo.ebeans;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane. After setTransfer(true) switching tabs moves the focus to the new page's first control.
 */
public class ETabbedPane extends JTabbedPane {
    private boolean transfer;

    public ETabbedPane() {
        setFont(UIConstants.FONT);
        addChangeListener(e -> {
            // isShowing keeps tab changes made while the pane is off screen from pulling the
            // focus; transferFocus moves the focus from the pane to the next component in the
            // focus order.
            if (transfer && isShowing()) {
                transferFocus();
            }
        });
    }

    /**
     * Whether switching tabs moves the focus to the new page's first control.
     */
    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }
}
