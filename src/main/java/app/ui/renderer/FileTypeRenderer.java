package app.ui.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 集成文件选项的文件类型列表的绘制器：每项为类型名后接文件夹，文件夹太长时以提示显示全文。
 */
public class FileTypeRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
        super.getListCellRendererComponent(list, value, index, selected, focused);
        setToolTipText(String.valueOf(value));
        return this;
    }
}
