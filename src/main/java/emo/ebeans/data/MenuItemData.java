package emo.ebeans.data;

import java.awt.event.ActionListener;

import emo.ebeans.EMenuItem;

/**
 * 菜单项的数据：所属菜单、命令、类型、标题、图标和动作。toMenuItem 由它创建菜单项。
 */
public class MenuItemData {
    /** 标识。 */
    public int id;

    /** 所属菜单的标识，-1 为不限。 */
    public int parent;

    /** 关联的命令序号，-1 为无。 */
    public int command;

    /** 类型标志位，见 EMenuItem.CHECK。 */
    public int type;

    public String caption;

    /** 高 8 位为分组序号，低 8 位为助记符。 */
    public char options;

    /** 图标（Icon 或 Image）。 */
    public Object icon;

    /** 动作，是 ActionListener 时加到菜单项上。 */
    public Object action;

    /**
     * 创建菜单项数据。
     * @param id 标识
     */
    public static MenuItemData create(int parent, int command, int type, String caption, char options, int id) {
        MenuItemData data = new MenuItemData();
        data.parent = parent;
        data.command = command;
        data.type = type;
        data.caption = caption;
        data.options = options;
        data.id = id;
        return data;
    }

    /**
     * 修改一项数据：key 为 0 时改图标，1 时改动作，2 时改标题；mnemonic 不为 0 时同时改助记符。
     */
    public void modify(int key, Object value, char mnemonic) {
        switch (key) {
            case 0:
                icon = value;
                break;
            case 1:
                action = value;
                break;
            case 2:
                caption = (String) value;
                break;
            default:
        }
        if (mnemonic != 0) {
            options = (char) (options & 0xff00 | mnemonic & 0xff);
        }
    }

    public void setID(int id) {
        this.id = id;
    }

    /**
     * 按数据创建菜单项：命令序号为 order，菜单项的 menuData 为本数据。
     */
    public EMenuItem toMenuItem() {
        EMenuItem item = new EMenuItem(caption, icon, type, command);
        item.menuData = this;
        if ((options & 0xff) != 0) {
            item.setMnemonic(options & 0xff);
        }
        if (action instanceof ActionListener) {
            item.addActionListener((ActionListener) action);
        }
        return item;
    }
}
