package emo.ebeans;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * 带下拉菜单的按钮。单击按钮时菜单在按钮下方弹出；也可不放进容器，只用 show 在别的控件上弹出菜单。
 * 菜单中各项所在弹出菜单的 getInvoker 是本按钮，本按钮的 getInvoker 是弹出菜单时所在的控件。
 */
public class EButtonMenu extends EButton {
    /** 扩展标志位：含 8 时菜单弹在所在控件的下方。 */
    public int exFlag;

    /** 标志位：含 SHOW_ICON 时按钮显示图标。 */
    public int flag;

    /** flag 中表示显示图标的位。 */
    public static final int SHOW_ICON = 0x40000000;

    private final EPopupMenu popup = new EPopupMenu();

    private Component invoker;

    private ActionListener itemListener;

    public EButtonMenu() {
        popup.setInvoker(this);
        addActionListener(e -> show(this, 0, getHeight()));
    }

    /**
     * @param id 命令序号，作为按钮的动作命令
     */
    public EButtonMenu(int id) {
        this();
        setActionCommand(String.valueOf(id));
    }

    /**
     * 在 owner 的 (x, y) 处弹出菜单用的按钮：调用者把它加进 owner，再 show(null, 0, 0)。
     */
    public EButtonMenu(Component owner, int x, int y, int width, int height) {
        this();
        setBounds(x, y, width, height);
    }

    /**
     * @param id 命令序号，作为按钮的动作命令
     * @param type 低 16 位为按钮宽度，0 时取首选宽度
     * @param flag 标志位，见 SHOW_ICON
     */
    public EButtonMenu(String text, Icon icon, int id, int type, int flag) {
        this(id);
        setText(text);
        this.flag = flag;
        setIcon(icon);
        if ((type & 0xffff) > 0) {
            setPreferredSize(new java.awt.Dimension(type & 0xffff, UIConstants.DPIAdjust(22)));
        }
    }

    public Icon getIcon() {
        return (flag & SHOW_ICON) != 0 || getText() == null ? super.getIcon() : null;
    }

    /**
     * 加入菜单项。
     */
    public JMenuItem add(JMenuItem item) {
        if (itemListener != null) {
            item.addActionListener(itemListener);
        }
        return popup.add(item);
    }

    public void addSeparator() {
        popup.addSeparator();
    }

    /**
     * 设置菜单中全部菜单项（包括以后加入的）的动作监听器。
     */
    public void setActionListener(ActionListener listener) {
        for (Component c : popup.getComponents()) {
            if (c instanceof JMenuItem) {
                if (itemListener != null) {
                    ((JMenuItem) c).removeActionListener(itemListener);
                }
                ((JMenuItem) c).addActionListener(listener);
            }
        }
        itemListener = listener;
    }

    /**
     * 在控件 c 的 (x, y) 处弹出菜单；c 为 null 时在本按钮处弹出。
     */
    public void show(Component c, int x, int y) {
        invoker = c == null ? this : c;
        if ((exFlag & 8) != 0 && c != this) {
            y += invoker.getHeight();
        }
        if (super.isShowing()) {
            Point p = SwingUtilities.convertPoint(invoker, x, y, this);
            popup.show(this, p.x, p.y);
        } else if (invoker.isShowing()) {
            Point p = invoker.getLocationOnScreen();
            popup.setLocation(p.x + x, p.y + y);
            popup.setVisible(true);
        }
    }

    /**
     * 返回弹出菜单时所在的控件。
     */
    public Component getInvoker() {
        return invoker;
    }

    /**
     * 显示或关闭菜单；显示时用上次 show 的位置。
     */
    public void setPopupMenuVisible(boolean visible) {
        if (!visible || invoker != null) {
            popup.setVisible(visible);
        }
    }

    /**
     * 按钮在屏幕上或菜单正弹出时为 true。
     */
    public boolean isShowing() {
        return super.isShowing() || popup != null && popup.isVisible();
    }
}
