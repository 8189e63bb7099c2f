package app.numbering.dialog;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 编号格式下拉框的绘制器：numberFont 为真时用能显示各编号格式的字体（见 ByteOps）。
 */
public class NumberFormatRenderer extends DefaultListCellRenderer {
    private final Font font;

    public NumberFormatRenderer(boolean numberFont) {
        font = numberFont ? ByteOps.getNumberFormatFont() : null;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
        boolean focused) {
        super.getListCellRendererComponent(list, value, index, selected, focused);
        if (font != null) {
            setFont(font);
        }
        return this;
    }
}
