/*
 * Stores the fields of one menu item and builds an EMenuItem from them on demand. create fills the
 * data and modify swaps one field and the mnemonic. toMenuItem copies caption, icon, type and
 * command into a new item, links the item back to this data, and attaches the mnemonic and the
 * action.
 */
package emo.ebeans.data;

import java.awt.event.ActionListener;

import emo.ebeans.EMenuItem;

/**
 * Menu item data: menu, command, type, title, icon and action. toMenuItem makes a menu item from it.
 */
public class MenuItemData {
    /** The id. */
    public int id;

    /** Id of the menu it belongs to, -1 for any. */
    public int parent;

    /** Linked command number, -1 for none. */
    public int command;

    /** Type flag bits, see EMenuItem.CHECK. */
    public int type;

    /**
     * Shown text; modify with key 2 replaces it and expects a String.
     */
    public String caption;

    /** Group index in the high 8 bits, mnemonic in the low 8 bits. */
    public char options;

    /** The icon (an Icon or Image). */
    public Object icon;

    /** The action, added to the menu item when it is an ActionListener. */
    public Object action;

    /**
     * Creates menu item data.
     * @param id the id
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
     * Changes one item: key 0 changes the icon, 1 the action, 2 the title; also the mnemonic when mnemonic is not 0.
     */
    public void modify(int key, Object value, char mnemonic) {
        // Unknown keys leave the fields alone, but the mnemonic below is still applied.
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
            // Keeps the group byte in the high 8 bits and puts only the low 8 bits of mnemonic in
            // the low byte. For example, options 0x0300 with 'F' (0x46) gives 0x0346.
            options = (char) (options & 0xff00 | mnemonic & 0xff);
        }
    }

    public void setID(int id) {
        this.id = id;
    }

    /**
     * Makes a menu item from the data: command number order, the item's menuData being this data.
     */
    public EMenuItem toMenuItem() {
        EMenuItem item = new EMenuItem(caption, icon, type, command);
        // The back link lets code that receives the item reach the data it was built from.
        item.menuData = this;
        // A zero low byte means no mnemonic, so the item keeps its default.
        if ((options & 0xff) != 0) {
            item.setMnemonic(options & 0xff);
        }
        // An action that is not an ActionListener stays in the data but is not wired to the item.
        if (action instanceof ActionListener) {
            item.addActionListener((ActionListener) action);
        }
        return item;
    }
}
