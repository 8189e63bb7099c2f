package app.ui.colorscheme;

import emo.ebeans.EButton;

import java.awt.Container;
import java.awt.event.ActionListener;

/**
 * “更改颜色”按钮：为色样表中选定的颜色打开选色对话框。
 */
public class ColorChangeButton extends EButton {
    public ColorChangeButton(String text, char mnemonic, Container parent, int x, int y, ColorSchemeDialog dialog) {
        super(text, mnemonic, parent, x, y, dialog);
    }

    /** 去掉全部监听器。 */
    public void release() {
        for (ActionListener l : getActionListeners()) {
            removeActionListener(l);
        }
    }
}
