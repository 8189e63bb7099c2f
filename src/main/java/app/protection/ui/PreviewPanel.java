package app.protection.ui;

import emo.ebeans.taskpane.ETPList;
import emo.ebeans.taskpane.ICellRenderer;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.Icon;

/**
 * 保护文档的用户列表：各组的用户项排成一列，单击一项切换它的选中（见 UserItem.toggle），右键为它的菜单。
 */
public class PreviewPanel extends ETPList {
    /** 加入过的组数。 */
    int groupCount;

    private UserItem[] items;

    /**
     * @param kind 1 为“每个人”列表，0 为单个用户列表
     * @param expandedWidth 首选宽，小于等于 0 随滚动窗格
     * @param cellHeight 项高
     */
    public PreviewPanel(PreviewControl owner, int kind, ICellRenderer renderer, int expandedWidth, int cellHeight,
        int orientation, int groupGap) {
        super(1, renderer, expandedWidth, orientation, cellHeight, groupGap);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                UserItem item = getSelectedItem();
                if (item != null && isEnabled() && e.getButton() == MouseEvent.BUTTON1) {
                    item.toggle();
                }
            }
        });
    }

    /** 在列表末尾加一组用户。 */
    public void addGroup(String title, int count, UserItem[] values, Icon icon) {
        UserItem[] all = items == null ? new UserItem[0] : items;
        all = Arrays.copyOf(all, all.length + count);
        System.arraycopy(values, 0, all, all.length - count, count);
        groupCount++;
        modifyGroup(0, title, all.length, all, icon);
    }

    /** 换掉列表中的全部用户。 */
    public void modifyGroup(int group, String title, int count, Object[] values, Icon icon) {
        items = count == 0 ? null : Arrays.copyOf(values, count, UserItem[].class);
        groupCount = Math.max(groupCount, items == null ? 0 : 1);
        super.modifyGroup(group, title, count, items, icon);
    }

    /** 名为 name 的用户项，没有时为 null。 */
    public UserItem findItem(String name) {
        for (UserItem item : items == null ? new UserItem[0] : items) {
            if (item != null && item.getUserName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** 全部用户项，没有时为 null。 */
    public UserItem[] getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    public UserItem getItem(int index) {
        return items == null || index < 0 || index >= items.length ? null : items[index];
    }

    public UserItem getSelectedItem() {
        return getItem(getSelectedIndex());
    }

    /** 弹出右键菜单的项（右键先选中它）。 */
    public UserItem getPopupItem() {
        return getSelectedItem();
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /** 清空列表。 */
    public void clearReference() {
        groupCount = 0;
        modifyGroup(0, null, 0, null, null);
    }
}
