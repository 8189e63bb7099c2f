package app.common.dialog;

import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 表格的列标题：标题栏的底色和字体，右边和下边一条分隔线（raised 为 true 时是凸起的按钮边框）。
 */
public class ColumnHeaderRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    /** 最后一列的序号：它的标题右边不画分隔线。 */
    private int last = -1;

    public ColumnHeaderRenderer(boolean raised) {
        Color line = UIManager.getColor("controlShadow");
        setBorder(raised ? BorderFactory.createRaisedBevelBorder()
            : BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, line),
                BorderFactory.createEmptyBorder(0, UIConstants.DPIAdjust(4), 0, UIConstants.DPIAdjust(4))));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
        int row, int column) {
        setText(value == null ? "" : value.toString());
        if (last >= 0 && getBorder() instanceof javax.swing.border.CompoundBorder) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, column == last ? 0 : 1,
                UIManager.getColor("controlShadow")), ((javax.swing.border.CompoundBorder) getBorder()).getInsideBorder()));
        }
        if (table != null && table.getTableHeader() != null) {
            setBackground(table.getTableHeader().getBackground());
            setForeground(table.getTableHeader().getForeground());
            setFont(table.getTableHeader().getFont());
        }
        return this;
    }

    /**
     * 设置列序号；依次设置各列后记下的是最后一列。
     */
    public void setColumn(int column) {
        last = column;
    }
}
