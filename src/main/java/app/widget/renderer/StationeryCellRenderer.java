package app.widget.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * 稿纸信笺对话框方向下拉框的绘制器：每项为 {图标, 文字}。
 */
public class StationeryCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
        boolean focused) {
        Object[] item = value instanceof Object[] ? (Object[]) value : null;
        super.getListCellRendererComponent(list, item == null ? value : item[1], index, selected, focused);
        setIcon(item == null ? null : (Icon) item[0]);
        return this;
    }
}
