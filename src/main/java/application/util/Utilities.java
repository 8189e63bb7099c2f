/*
 * Turns command numbers into menu captions.
 */
package application.util;

import emo.ebeans.data.MenuItemData;
import emo.system.AppContext2;

/**
 * Converts command numbers.
 */
public class Utilities {
    /** Name of command id (index of the main window's menu item, from 0), i.e. the item's text; null if there is no such item. */
    public static String translateID(int id) {
        // Menu data numbers start at 32512, so id 0 looks up 32512 and id 5 looks up 32517; the
        // static current context is used.
        MenuItemData data = AppContext2.current.menus.getMenuData(32512 + id, 0);
        return data == null ? null : data.caption;
    }
}
