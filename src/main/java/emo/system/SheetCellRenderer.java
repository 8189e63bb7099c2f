package emo.system;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.ss1.style.CellStyle;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 按单元格样式画工作表视图中的单元格：数字格式、水平对齐、缩进、填充颜色；合并区域只显示左上角的内容。
 */
class SheetCellRenderer extends DefaultTableCellRenderer {
    private final Workbook2 book;

    SheetCellRenderer(Workbook2 book) {
        this.book = book;
    }

    /** 让窗口 doc 的工作表视图按样式画单元格（只装一次）。 */
    static void install(FocusPanel doc) {
        JTable table = (JTable) doc.getView();
        if (!(table.getDefaultRenderer(Object.class) instanceof SheetCellRenderer)) {
            table.setDefaultRenderer(Object.class, new SheetCellRenderer((Workbook2) doc.document));
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col) {
        AuthorInfo sheet = book.getActiveSheet();
        app.sheet.edit.MergeRegions merges = (app.sheet.edit.MergeRegions) sheet.getExtension(2);
        emo.doors.CellRange region = merges == null ? null : merges.findRegion(row, col);
        // 合并区域中只有左上角的单元格显示内容
        boolean covered = region != null && (region.getStartRow() != row || region.getStartCol() != col);
        super.getTableCellRendererComponent(table, covered ? null : value, selected, focus, row, col);
        CellStyle cs = book.getStyles().getStyle(sheet.getEffectiveStyleIndex(row, col), true);
        if (cs != null && cs.numberFormat != null && value instanceof Number && !covered) {
            try {
                setText(new java.text.DecimalFormat(cs.numberFormat).format(value));
            } catch (IllegalArgumentException e) {
                // 不是数的格式（日期等）时照原样显示
            }
        }
        if (cs != null) {
            setHorizontalAlignment(cs.alignment == 2 ? JLabel.CENTER : cs.alignment == 3 ? JLabel.RIGHT
                : cs.alignment == 1 || !(value instanceof Number) ? JLabel.LEFT : JLabel.RIGHT);
            setBorder(BorderFactory.createEmptyBorder(0, 1 + 6 * cs.indent, 0, 1));
            Color fill = cs.getFillColor();
            if (fill != null && !selected) {
                setBackground(fill);
            } else if (!selected) {
                setBackground(table.getBackground());
            }
        }
        return this;
    }
}
