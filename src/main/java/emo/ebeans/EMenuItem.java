package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import emo.ebeans.data.MenuItemData;

/**
 * 菜单项。order 为命令序号，监听器据它区分菜单项；flag 含 CHECK 时为勾选项，单击时切换选中状态。
 * 勾选项没有图标时画出勾号，有图标时选中的项画出边框。
 */
public class EMenuItem extends JMenuItem {
    /** 标志位：勾选项。 */
    public static final int CHECK = 32;

    /** 命令序号。 */
    public int order;

    /** 扩展标志位，由创建者设置。 */
    public int exFlag;

    /** 菜单项的数据，由菜单数据创建时设置。 */
    public MenuItemData menuData;

    public EMenuItem() {
        this(null, null, 0, 0);
    }

    public EMenuItem(String text) {
        this(text, null, 0, 0);
    }

    public EMenuItem(String text, char mnemonic) {
        this(text, null, 0, 0);
        setMnemonic(mnemonic);
    }

    public EMenuItem(String text, Icon icon) {
        this(text, icon, 0, 0);
    }

    /**
     * @param icon 图标：Icon 或 Image，其他值不显示图标
     * @param flag 标志位，见 CHECK
     * @param order 命令序号
     */
    public EMenuItem(String text, Object icon, int flag, int order) {
        super(text, icon instanceof Icon ? (Icon) icon : icon instanceof Image ? new ImageIcon((Image) icon) : null);
        setFont(UIConstants.FONT);
        this.order = order;
        if ((flag & CHECK) != 0) {
            setModel(new JToggleButton.ToggleButtonModel());
            if (getIcon() == null) {
                setIcon(new CheckIcon());
            }
        }
    }

    /**
     * 创建菜单项。
     * @param mnemonic 助记符，0 为无
     * @param order 命令序号
     * @param listener 动作监听器（可为 EAction），可为 null
     */
    public static EMenuItem create(String text, char mnemonic, int order, ActionListener listener) {
        EMenuItem item = new EMenuItem(text, null, 0, order);
        if (mnemonic != 0) {
            item.setMnemonic(mnemonic);
        }
        if (listener != null) {
            item.addActionListener(listener);
        }
        return item;
    }

    /**
     * 创建带图标和提示的菜单项，常用作面板上的工具按钮。
     * @param tip 提示文字，可为 null
     * @param flag 标志位，见 CHECK
     * @param exFlag 扩展标志位
     */
    public static EMenuItem create(String text, Icon icon, String tip, int order, int flag, int exFlag) {
        EMenuItem item = new EMenuItem(text, icon, flag, order);
        item.setToolTipText(tip);
        item.exFlag = exFlag;
        return item;
    }

    /**
     * 创建勾选项。
     */
    public static EMenuItem createCheck(String text, Icon icon, char mnemonic, boolean selected) {
        EMenuItem item = new EMenuItem(text, icon, CHECK, 0);
        if (mnemonic > ' ') {
            item.setMnemonic(mnemonic);
        }
        item.setSelected(selected);
        return item;
    }

    /**
     * 返回菜单项的内部属性：0 命令序号，1 扩展标志位，2 菜单项数据，其他为 null。
     */
    public Object getProperty(int id) {
        switch (id) {
            case 0:
                return order;
            case 1:
                return exFlag;
            case 2:
                return menuData;
            default:
                return null;
        }
    }

    public void setPreferredSize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (isSelected() && getModel() instanceof JToggleButton.ToggleButtonModel
            && !(getIcon() instanceof CheckIcon)) {
            g.setColor(new Color(0x3C7FB1));
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    /**
     * 勾选项的图标：选中时画勾号。
     */
    private static class CheckIcon implements Icon {
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (((JMenuItem) c).isSelected()) {
                int u = getIconWidth();
                g.setColor(c.isEnabled() ? Color.BLACK : Color.GRAY);
                for (int d = 0; d < 2; d++) {
                    g.drawPolyline(new int[] {x + u / 5, x + u * 2 / 5, x + u * 4 / 5},
                        new int[] {y + u / 2 + d, y + u * 3 / 4 + d, y + u / 4 + d}, 3);
                }
            }
        }

        public int getIconWidth() {
            return UIConstants.DPIAdjust(14);
        }

        public int getIconHeight() {
            return UIConstants.DPIAdjust(14);
        }
    }
}
