/*
 * Plain data holder for a menu entry, plus static helpers that turn a list of mixed entries into
 * Swing components and place them in a target. getComponents converts each entry (a component,
 * MenuItemData, another object or null) to a Component and wires the listener and selection on
 * buttons. addComponents then adds that array to a menu button, a combo box or a plain container,
 * so the two are used in that order.
 */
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
 * Menu data: menu, command, properties, title, group and linked data. Also helpers making controls from a table of menu items.
 */
public class MenuData {
    /** The id. */
    public int id;

    /** Id of the menu it belongs to, -1 for any. */
    public int parent;

    /** Linked command number, -1 for none. */
    public int command;

    /** Menu properties. */
    public int flags;

    /**
     * Shown text; modify with key 0 replaces it.
     */
    public String caption;

    /** Description shown on focus. */
    public String description;

    /** Group index. */
    public char group;

    /** The mnemonic, 0 for none. */
    public char mnemonic;

    /** Linked data. */
    public Object data;

    /**
     * Creates menu data.
     * @param id the id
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
     * Changes one item: key 0 changes the title (and the mnemonic when mnemonic is not 0), 1 the description.
     */
    public void modify(int key, String value, char mnemonic) {
        // Any key other than 0 or 1 changes nothing, and a zero mnemonic keeps the old one.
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
     * Makes controls from a table of items: controls, MenuItemData, strings (made into menu items) or null (separators).
     * @param listener added to every menu item when not null
     * @param selected selects the item with this index when >= 0
     * @param from the table index to start from
     */
    public static Component[] getComponents(Vector items, ActionListener listener, int selected, int from) {
        // Counts the entries from the start index on, never below zero. A null vector, or a from
        // past the end, gives an empty array, and a negative from counts as 0. For example, 5
        // items with from 2 give 3 components, taken from indices 2 to 4.
        int n = items == null ? 0 : Math.max(0, items.size() - Math.max(from, 0));
        Component[] comps = new Component[n];
        for (int i = 0; i < n; i++) {
            Object o = items.get(i + Math.max(from, 0));
            // Existing components pass through unchanged, MenuItemData builds its own item, null
            // becomes a popup separator, and anything else becomes a menu item labelled with its
            // toString.
            Component c = o instanceof Component ? (Component) o
                : o instanceof MenuItemData ? ((MenuItemData) o).toMenuItem()
                : o == null ? new JPopupMenu.Separator() : new EMenuItem(o.toString());
            // Only buttons get the listener and the selection; separators and other components are
            // left alone.
            if (c instanceof AbstractButton) {
                if (listener != null) {
                    ((AbstractButton) c).addActionListener(listener);
                }
                // selected is compared with the output position i, not the vector index, so with
                // from 2 a selected of 0 picks the entry at vector index 2.
                if (i == selected) {
                    ((AbstractButton) c).setSelected(true);
                }
            }
            comps[i] = c;
        }
        return comps;
    }

    /**
     * Adds the control to a menu button, a combo box (as an option) or another container.
     */
    public static void addComponents(JComponent target, Component[] comps) {
        for (Component c : comps) {
            // In a menu button only JMenuItems are added as items; every other component,
            // separator or not, turns into a separator.
            if (target instanceof EButtonMenu && c instanceof JMenuItem) {
                ((EButtonMenu) target).add((JMenuItem) c);
            } else if (target instanceof EButtonMenu) {
                ((EButtonMenu) target).addSeparator();
            } else if (target instanceof JComboBox) {
                ((JComboBox) target).addItem(c);
            } else {
                // Other containers get the component itself, in array order.
                target.add(c);
            }
        }
    }
}
