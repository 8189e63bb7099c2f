package emo.ebeans.data;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import emo.ebeans.EButtonMenu;
import emo.ebeans.EMenuItem;

/**
 * 菜单的数据：所属菜单、命令、属性、标题、分组和关联数据。另有由菜单项表创建控件的工具方法。
 */
public class MenuData {
    /** 标识。 */
    public int id;

    /** 所属菜单的标识，-1 为不限。 */
    public int parent;

    /** 关联的命令序号，-1 为无。 */
    public int command;

    /** 菜单属性。 */
    public int flags;

    public String caption;

    /** 得到焦点时的说明文字。 */
    public String description;

    /** 分组序号。 */
    public char group;

    /** 助记符，0 为无。 */
    public char mnemonic;

    /** 关联的数据。 */
    public Object data;

    /**
     * 创建菜单数据。
     * @param id 标识
     */
    public static MenuData create(int parent, int command, int flags, String caption, char group, int id,
        Object data) {
        MenuData menu = new MenuData();
        menu.parent = parent;
        menu.command = command;
        menu.flags = flags;
        menu.caption = caption;
        menu.group = group;
        menu.id = id;
        menu.data = data;
        return menu;
    }

    /**
     * 修改一项数据：key 为 0 时改标题（mnemonic 不为 0 时同时改助记符），1 时改说明文字。
     */
    public void modify(int key, String value, char mnemonic) {
        if (key == 0) {
            caption = value;
            if (mnemonic != 0) {
                this.mnemonic = mnemonic;
            }
        } else if (key == 1) {
            description = value;
        }
    }

    public void setID(int id) {
        this.id = id;
    }

    /**
     * 由菜单项表创建控件。表中可以是控件、MenuItemData、字符串（建成菜单项）或 null（分隔线）。
     * @param listener 不为 null 时加到每个菜单项上
     * @param selected 不小于 0 时选中该序号的项
     * @param from 从表中第几项开始
     */
    public static Component[] getComponents(Vector items, ActionListener listener, int selected, int from) {
        int n = items == null ? 0 : Math.max(0, items.size() - Math.max(from, 0));
        Component[] comps = new Component[n];
        for (int i = 0; i < n; i++) {
            Object o = items.get(i + Math.max(from, 0));
            Component c = o instanceof Component ? (Component) o
                : o instanceof MenuItemData ? ((MenuItemData) o).toMenuItem()
                : o == null ? new JPopupMenu.Separator() : new EMenuItem(o.toString());
            if (c instanceof AbstractButton) {
                if (listener != null) {
                    ((AbstractButton) c).addActionListener(listener);
                }
                if (i == selected) {
                    ((AbstractButton) c).setSelected(true);
                }
            }
            comps[i] = c;
        }
        return comps;
    }

    /**
     * 把控件加到菜单按钮、下拉框（作为选项）或其他容器中。
     */
    public static void addComponents(JComponent target, Component[] comps) {
        for (Component c : comps) {
            if (target instanceof EButtonMenu && c instanceof JMenuItem) {
                ((EButtonMenu) target).add((JMenuItem) c);
            } else if (target instanceof EButtonMenu) {
                ((EButtonMenu) target).addSeparator();
            } else if (target instanceof JComboBox) {
                ((JComboBox) target).addItem(c);
            } else {
                target.add(c);
            }
        }
    }
}
