package application.util;

import emo.ebeans.data.MenuItemData;
import emo.system.AppContext2;

/**
 * 命令号的互换。
 */
public class Utilities {
    /** 命令号 id（主窗口菜单项的序号，从 0 起）的名称，即菜单项的文字；没有这个菜单项时为 null。 */
    public static String translateID(int id) {
        MenuItemData data = AppContext2.current.menus.getMenuData(32512 + id, 0);
        return data == null ? null : data.caption;
    }
}
