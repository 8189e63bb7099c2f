/*
 * Works on the main frame's Swing menu bar afresh on each call, so menus changed between calls are
 * seen. The items method flattens the items of every menu, in bar order, into one list, and the
 * item methods turn an id into an index in that list by subtracting 32512. getInstance makes a new
 * object on every call and falls back to AppContext2.getInstance(null) when no context is given.
 */
package gui.system.bars;

import emo.system.AppContext2;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Changes icons and shortcuts of the main window's menus. Menu items are numbered from 32512 in menu bar order (as PluginHost.getMenuData),
 * command bars (menus) from 0.
 */
public class MenuCustomizer {
    private final AppContext2 app;

    private MenuCustomizer(AppContext2 app) {
        this.app = app;
    }

    public static MenuCustomizer getInstance(AppContext2 app) {
        return new MenuCustomizer(app == null ? AppContext2.getInstance(null) : app);
    }

    private List<JMenuItem> items() {
        // Only items directly inside each menu are listed; a submenu counts as one item, and its
        // own items get no numbers.
        List<JMenuItem> list = new ArrayList<JMenuItem>();
        JMenuBar bar = app.getMainFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                // JMenu.getItem returns null for separators, which still take a place in the
                // numbering; this is why the checks below test for null.
                list.add(menu.getItem(j));
            }
        }
        return list;
    }

    private static Icon icon(Object image) {
        // Anything other than an Icon or an Image yields null, which removes the item's icon.
        return image instanceof Icon ? (Icon) image : image instanceof Image ? new ImageIcon((Image) image) : null;
    }

    /**
     * Sets icon image (Icon or Image) on count menu items from item id. The high bits of both arguments are the product mark and are ignored.
     */
    public void replaceMenuIcon(int count, int id, Object owner, int flags, Object image) {
        List<JMenuItem> items = items();
        // Only the low 16 bits are used. For example, id 32515 with count 2 sets items 3 and 4;
        // the loop stops early at the end of the list.
        for (int i = (id & 0xffff) - 32512, n = 0; n < (count & 0xffff) && i >= 0 && i < items.size(); i++, n++) {
            if (items.get(i) != null) {
                items.get(i).setIcon(icon(image));
            }
        }
    }

    /**
     * Sets icon image on command bar id (the id-th menu of the menu bar); bit 0x2000 of count marks a popup menu, the low bits are unused.
     */
    public void replaceBarIcon(int count, int id, Object owner, int flags, Object image) {
        JMenuBar bar = app.getMainFrame().getJMenuBar();
        // Ids outside the menu bar are ignored without error.
        if (id >= 0 && id < bar.getMenuCount()) {
            bar.getMenu(id).setIcon(icon(image));
        }
    }

    /**
     * Sets a shortcut on menu item command: key key, modifiers modifiers (KeyEvent mask).
     * @param mask the products it applies to (bit 0 text, 1 spreadsheet, 2 presentation)
     */
    public void assignAccelerator(int mask, int command, int modifiers, int reserved, int key, int source, Object owner) {
        List<JMenuItem> items = items();
        int i = command - 32512;
        // A mask of 0 leaves the item unchanged; any set bit applies the shortcut, and which
        // product the bit stands for is not checked.
        if (mask != 0 && i >= 0 && i < items.size() && items.get(i) != null) {
            items.get(i).setAccelerator(KeyStroke.getKeyStroke(key, modifiers));
        }
    }
}
