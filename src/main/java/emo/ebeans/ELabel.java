package emo.ebeans;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * 标签：控件字体的文字或图标，可带助记符（文字中的 "(T)" 加下划线，Alt+T 把焦点交给关联的控件）。
 */
public class ELabel extends JLabel {
    public ELabel() {
        this("");
    }

    public ELabel(String text) {
        super(text);
        setFont(UIConstants.FONT);
    }

    public ELabel(Icon icon) {
        super(icon);
        setFont(UIConstants.FONT);
    }

    public ELabel(String text, char mnemonic) {
        this(text);
        setMnemonic(mnemonic);
    }

    /**
     * 把控件 comp 放到容器的 (x, y) 处，宽 width、高 height。
     */
    public static void add(Container parent, Component comp, int x, int y, int width, int height) {
        EBeanUtilities.added(comp, parent, x, y, width, height);
    }

    /**
     * 放到容器的 (x, y) 处：宽为文字宽，高为一行控件高。
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width,
            Math.max(UIConstants.DPIAdjust(22), getPreferredSize().height));
    }

    /**
     * 设置助记符。
     */
    public void setMnemonic(char mnemonic) {
        setDisplayedMnemonic(mnemonic);
    }

    /**
     * 返回助记符的键码，没有时为 0。
     */
    public int getMnemonic() {
        return getDisplayedMnemonic();
    }

    /**
     * 设置按助记符得到焦点的控件。
     */
    public void labelFor(Component comp) {
        super.setLabelFor(comp);
    }
}
