/*
 * Keeps its own UserItem array alongside the ETPList data and always rewrites list group 0 with
 * the whole array. addGroup appends new items to the array and then goes through modifyGroup, so
 * every group ends up merged into one visible group. groupCount only counts calls. A left click on
 * an enabled list toggles whatever item is selected at that moment.
 */
package app.protection.ui;

import emo.ebeans.taskpane.ETPList;
import emo.ebeans.taskpane.ICellRenderer;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.Icon;

/**
 * User list of document protection: the user items of each group in one column; a click toggles an item (see UserItem.toggle), right click opens its menu.
 */
public class PreviewPanel extends ETPList {
    /** Number of groups added. */
    int groupCount;

    /**
     * Null when the list is empty, never a zero-length array once modifyGroup has run.
     */
    private UserItem[] items;

    /**
     * @param kind 1 for the "每个人" list, 0 for the single user list
     * @param expandedWidth the preferred width, following the scroll pane when 0 or less
     * @param cellHeight the item height
     */
    public PreviewPanel(PreviewControl owner, int kind, ICellRenderer renderer, int expandedWidth, int cellHeight,
        int orientation, int groupGap) {
        super(1, renderer, expandedWidth, orientation, cellHeight, groupGap);
        // The item is looked up at click time, so a click acts on the current selection; other
        // buttons and a disabled list do nothing.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                UserItem item = getSelectedItem();
                if (item != null && isEnabled() && e.getButton() == MouseEvent.BUTTON1) {
                    item.toggle();
                }
            }
        });
    }

    /** Adds a group of users at the end of the list. */
    public void addGroup(String title, int count, UserItem[] values, Icon icon) {
        UserItem[] all = items == null ? new UserItem[0] : items;
        // Example: 3 existing items and count 2 give an array of 5, with values[0] and values[1]
        // copied into slots 3 and 4. A values array shorter than count makes arraycopy throw.
        all = Arrays.copyOf(all, all.length + count);
        System.arraycopy(values, 0, all, all.length - count, count);
        groupCount++;
        modifyGroup(0, title, all.length, all, icon);
    }

    /** Replaces all users in the list. */
    public void modifyGroup(int group, String title, int count, Object[] values, Icon icon) {
        // copyOf truncates to count or pads with nulls, and throws ArrayStoreException if an
        // element is not a UserItem; count 0 stores null.
        items = count == 0 ? null : Arrays.copyOf(values, count, UserItem[].class);
        // Raises groupCount to at least 1 when items exist but never lowers it, which is why
        // clearReference resets it first.
        groupCount = Math.max(groupCount, items == null ? 0 : 1);
        super.modifyGroup(group, title, count, items, icon);
    }

    /** The user item named name, or null if none. */
    public UserItem findItem(String name) {
        for (UserItem item : items == null ? new UserItem[0] : items) {
            // Null slots, such as padding from copyOf, are skipped; a non-null item with a null
            // user name would throw here.
            if (item != null && item.getUserName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** All user items, or null if none. */
    public UserItem[] getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    public UserItem getItem(int index) {
        // Bounds-checked, so the -1 that getSelectedIndex gives for no selection returns null.
        return items == null || index < 0 || index >= items.length ? null : items[index];
    }

    public UserItem getSelectedItem() {
        return getItem(getSelectedIndex());
    }

    /** Item the context menu pops up for (a right click selects it first). */
    public UserItem getPopupItem() {
        return getSelectedItem();
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /** Clears the list. */
    public void clearReference() {
        // Reset before modifyGroup, whose Math.max would otherwise keep the old count.
        groupCount = 0;
        modifyGroup(0, null, 0, null, null);
    }
}
