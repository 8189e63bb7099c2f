package emo.file.print.controls;

import emo.ebeans.UIConstants;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * 打印页的选项下拉框：选项是菜单项（MenuData.addComponents 加入），显示它们的文字和图标。
 */
public class OptionComboBox extends JComboBox<Object> {
    /**
     * @param items 初始的选项，可为 null
     * @param listener 选择改变时的监听器，可为 null
     * @param selected 选中的序号（没有选项时不用）
     * @param icon 选项没有图标时显示的图标，可为 null
     * @param tip 提示，可为 null
     */
    public OptionComboBox(Object[] items, ActionListener listener, int selected, Icon icon, String tip) {
        setFont(UIConstants.FONT);
        setToolTipText(tip);
        for (int i = 0; items != null && i < items.length; i++) {
            addItem(items[i]);
        }
        if (selected >= 0 && selected < getItemCount()) {
            setSelectedIndex(selected);
        }
        if (listener != null) {
            addActionListener(listener);
        }
        setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel, boolean focus) {
                AbstractButton item = value instanceof AbstractButton ? (AbstractButton) value : null;
                super.getListCellRendererComponent(list, item != null ? item.getText() : value, index, sel, focus);
                setIcon(item != null && item.getIcon() != null ? item.getIcon() : icon);
                return this;
            }
        });
    }
}
