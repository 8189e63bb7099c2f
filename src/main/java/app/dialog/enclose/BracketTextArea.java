package app.dialog.enclose;

import emo.ebeans.EDialog;
import emo.ebeans.ETextArea;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * 双行合一的文字框：文字不分段，回车键按对话框的确定。
 */
class BracketTextArea extends ETextArea {
    BracketTextArea(EDialog dialog, String text, int width, int height, boolean scroll) {
        super(text, width, height, scroll);
        getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "confirm");
        getActionMap().put("confirm", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (dialog.ok.isEnabled()) {
                    dialog.ok.doClick();
                }
            }
        });
    }
}
