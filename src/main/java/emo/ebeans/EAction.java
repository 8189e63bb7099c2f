/*
 * An action for menu commands that turns Swing action events into perform calls and keeps
 * per-command properties, a selected state and a group index. actionPerformed first records the
 * event's action command under Action.ACTION_COMMAND_KEY, then calls perform with the item's order
 * and data for an EMenuItem source, or with start for any other source. getProperty reads the
 * local map and falls back to getMenuData, which returns null here.
 */
package emo.ebeans;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;

import emo.ebeans.data.MenuItemData;

/**
 * Action of a menu command. Menu items use it as action listener; a click calls perform via actionPerformed,
 * and subclasses override perform to run the command. Also keeps the command's properties, selection and group index.
 */
public class EAction extends AbstractAction {
    /** Range [start, end] of command numbers handled. */
    protected int start;

    protected int end;

    /**
     * Keys are built by setProperty as first << 16 | key.
     */
    private final HashMap<Integer, Object> properties = new HashMap<Integer, Object>();

    /**
     * Stays -1 until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public EAction() {
    }

    /**
     * @param start the first command number handled
     * @param end the last command number handled
     */
    public EAction(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Runs the command. Does nothing by default; subclasses override it.
     * @param menuid the id of the menu or control
     * @param remarkid an extra id
     * @param data the menu item that sent the command, may be null
     * @param item the menu item's data, may be null
     * @param options limiting options
     * @param exectype how to run
     */
    public void perform(int menuid, int remarkid, EMenuItem data, MenuItemData item, int options, int exectype) {
    }

    /**
     * Passes a menu item's action to perform, with the item's order as command number.
     * The event's action command (such as "#RRGGBB" from a color panel) is first stored under Action.ACTION_COMMAND_KEY.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e == null ? null : e.getSource();
        // Stored before perform so that perform can read the command, such as a color panel's
        // "#RRGGBB", with getValue.
        putValue(Action.ACTION_COMMAND_KEY, e == null ? null : e.getActionCommand());
        if (source instanceof EMenuItem) {
            EMenuItem item = (EMenuItem) source;
            // The item's order serves as the command number, and modifier keys pass through as
            // options.
            perform(item.order, 0, item, item.menuData, e.getModifiers(), 0);
        } else {
            // Other sources run command start with no item data, and a null event gives options 0.
            perform(start, 0, null, null, e == null ? 0 : e.getModifiers(), 0);
        }
    }

    /**
     * Returns menu data; none by default.
     * @param key the data item
     * @param menuid the menu id
     * @param remarkid an extra id
     */
    protected Object getMenuData(int key, int menuid, int remarkid) {
        return null;
    }

    /**
     * Sets a property (tip, text, style, ...).
     * @param key the property
     * @param first an extra id; when not 0 it forms the property with key (first in the high 16 bits)
     */
    public void setProperty(int key, int first, Object data) {
        // With first 0 the key stays as it is, which is the key getProperty looks up; first 2 with
        // key 5 is stored under 0x20005.
        properties.put(first << 16 | key, data);
    }

    /**
     * Returns a property; if never set, takes it from the menu data.
     */
    public Object getProperty(int key) {
        Object value = properties.get(key);
        // A stored null counts as missing and triggers the fallback.
        return value != null ? value : getMenuData(key, start, 0);
    }

    /**
     * Sets the selected state; toggle buttons bound to this action follow.
     */
    public void setSelected(boolean selected) {
        putValue(Action.SELECTED_KEY, selected);
    }

    public boolean isActionSelected() {
        // An unset SELECTED_KEY gives false.
        return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
    }

    /**
     * Sets the group index (the item chosen among commands of the same group).
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
