/*
 * Swing renderer that formats sheet cells from the workbook's styles at paint time. install puts
 * one instance on a view. On each paint it reads the active sheet, blanks cells covered by a
 * merged region, formats numbers by the style's pattern and sets alignment, indent and background.
 * One instance paints every cell, so each call must reset what earlier cells changed.
 */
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
 * Paints cells of the sheet view by cell style: number format, horizontal alignment, indent, fill color; merged regions
 * show only the top left content.
 */
class SheetCellRenderer extends DefaultTableCellRenderer {
    private final Workbook2 book;

    SheetCellRenderer(Workbook2 book) {
        this.book = book;
    }

    /** Makes the sheet view of window doc paint cells by style (installed once). */
    static void install(FocusPanel doc) {
        JTable table = (JTable) doc.getView();
        // Installing twice keeps the first renderer rather than stacking new ones.
        if (!(table.getDefaultRenderer(Object.class) instanceof SheetCellRenderer)) {
            table.setDefaultRenderer(Object.class, new SheetCellRenderer((Workbook2) doc.document));
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col) {
        // The sheet is read on every paint, so the renderer follows a switch to another sheet
        // without being reinstalled.
        AuthorInfo sheet = book.getActiveSheet();
        app.sheet.edit.MergeRegions merges = (app.sheet.edit.MergeRegions) sheet.getExtension(2);
        // With no merge extension there is no region, and every cell paints its own content.
        emo.doors.CellRange region = merges == null ? null : merges.findRegion(row, col);
        // Only the top left cell of a merged region shows content
        boolean covered = region != null && (region.getStartRow() != row || region.getStartCol() != col);
        // A formula shows its result; numbers show as the program displays them
        Object shown = value instanceof app.model.sheet.FormulaCell ? ((app.model.sheet.FormulaCell) value).getResult() : value;
        // Covered cells get null, so the region from (2,1) to (4,3) shows text only at (2,1).
        super.getTableCellRendererComponent(table, covered ? null : shown instanceof Number ? app.spreadsheet.engine.calc.Formula.display(shown) : value,
            selected, focus, row, col);
        CellStyle cs = book.getStyles().getStyle(sheet.getEffectiveStyleIndex(row, col), true);
        if (cs != null && cs.numberFormat != null && shown instanceof Number && !covered) {
            try {
                // The style's pattern replaces the default text, e.g. "0.00" turns 3.14159 into
                // "3.14".
                setText(new java.text.DecimalFormat(cs.numberFormat).format(shown));
            } catch (IllegalArgumentException e) {
                // Formats that are not numeric (dates etc.) show the value as is
            }
        }
        if (cs != null) {
            // Style codes 2 and 3 force centre and right and 1 forces left. Any other code puts
            // numbers on the right and text on the left.
            setHorizontalAlignment(cs.alignment == 2 ? JLabel.CENTER : cs.alignment == 3 ? JLabel.RIGHT
                : cs.alignment == 1 || !(shown instanceof Number) ? JLabel.LEFT : JLabel.RIGHT);
            // Each indent level adds 6 pixels to the left inset, so indent 2 gives 13.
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
