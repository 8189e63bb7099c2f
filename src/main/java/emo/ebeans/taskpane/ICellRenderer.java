package emo.ebeans.taskpane;

import java.awt.Component;

/**
 * Cell renderer of an ETPList: gives each item's component, tip and context menu.
 */
public interface ICellRenderer {
    /**
     * The component used to paint value.
     * @param index the item's index in its group
     */
    Component getCellRenderer(Component list, Object value, int index, boolean selected, boolean hasFocus);

    /** Tip when the mouse rests on the item, null for none. */
    Object getCellToolTip(Component list, Object value, int index);

    /** Whether the item has a context menu. */
    boolean hasPopupMenu(Component list, Object value, int index);

    /** Context menu items of the item. */
    Component[] getPopupMenus(Component list, Object value, int index);
}
