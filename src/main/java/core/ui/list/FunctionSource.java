package core.ui.list;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 可勾选列表的绘制器：每项画成一个复选框，PreviewPanel 项选上时打勾。
 */
public class FunctionSource extends JCheckBox implements ListCellRenderer<Object> {
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
        boolean cellHasFocus) {
        setText(String.valueOf(value));
        setSelected(value instanceof PreviewPanel && ((PreviewPanel) value).isSelected());
        setFont(list.getFont());
        setEnabled(list.isEnabled());
        setOpaque(true);
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
