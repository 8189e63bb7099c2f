package emo.ebeans;

import java.awt.Container;

import javax.swing.JRadioButton;

/**
 * 单选按钮，通常放在 EButtonGroup 中。
 */
public class ERadioButton extends JRadioButton implements Groupable, Fireable {
    /** 所在按钮组，由 EButtonGroup.add 设置。 */
    EButtonGroup group;

    public ERadioButton() {
        this(null, false, (char) 0);
    }

    public ERadioButton(String text, boolean selected, char mnemonic) {
        super(text, selected);
        setFont(UIConstants.FONT);
        setOpaque(false);
        if (mnemonic != 0) {
            setMnemonic(mnemonic);
        }
    }

    /**
     * 放到容器的 (x, y) 处，大小取首选大小。
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, 0, 0);
    }

    public EButtonGroup getButtonGroup() {
        return group;
    }
}
