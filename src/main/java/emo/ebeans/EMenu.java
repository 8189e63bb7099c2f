package emo.ebeans;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * 菜单。
 */
public class EMenu extends JMenu {
    /** 扩展标志位，由创建者设置。 */
    public int exFlag;

    public EMenu() {
        setFont(UIConstants.FONT);
    }

    public EMenu(String text, char mnemonic) {
        super(text);
        setFont(UIConstants.FONT);
        setMnemonic(mnemonic);
    }

    public EMenu(String text, Icon icon, char mnemonic) {
        this(text, mnemonic);
        setIcon(icon);
    }

    /**
     * @param exFlag 扩展标志位
     * @param width 宽，小于等于 0 时取首选宽度
     * @param height 高，小于等于 0 时取首选高度
     */
    public EMenu(String text, int exFlag, int width, int height) {
        super(text);
        setFont(UIConstants.FONT);
        this.exFlag = exFlag;
        if (width > 0 || height > 0) {
            Dimension d = getPreferredSize();
            setPreferredSize(new Dimension(width > 0 ? width : d.width, height > 0 ? height : d.height));
        }
    }
}
