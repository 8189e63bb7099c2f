package emo.system.filebrowser;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 搜索框下拉列表中的一行：ComboItem 的图标和文字。
 */
class ComboItemRenderer extends DefaultListCellRenderer {
    ComboItemRenderer(RecentDocPanel owner, boolean compact, ComboField combo) {
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        super.getListCellRendererComponent(list, value, index, selected, focus);
        if (value instanceof ComboItem) {
            setText(((ComboItem) value).getText());
            setIcon(((ComboItem) value).getIcon());
        }
        return this;
    }
}
