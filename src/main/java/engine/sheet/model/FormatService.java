package engine.sheet.model;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.format.CellFormat;

import emo.doors.CellRange;
import emo.doors.undo.UndoableAction;
import emo.ss1.edit.RectEdit;
import emo.ss1.style.CellStyle;
import emo.ss1.style.StyleTable;

/**
 * Reads and applies cell formats (Format Cells dialog): the format comes from the active cell of the current sheet and applies to the selected ranges, undoably.
 * Number format, alignment (items changed in the dialog) and protection (locked, hidden) go into each cell's style; style flag 1 is unlocked, 2 is hidden.
 */
public class FormatService {
    /** Style flags: unlocked, formula hidden. */
    public static final int UNLOCKED = 1, HIDDEN = 2;

    /** Current format of the active cell; no item is marked set, so only items changed in the dialog are applied to cells. */
    public CellFormat getFormat(Workbook2 book) {
        AuthorInfo sheet = book.getActiveSheet();
        CellFormat f = new CellFormat(sheet);
        CellStyle cs = book.getStyleTable().getStyle(sheet.getEffectiveStyleIndex(book.getActiveRow(), book.getActiveColumn()), true);
        if (cs != null) {
            f.horizontalAlign = cs.alignment;
            f.verticalAlign = cs.verticalAlign;
            f.indent = cs.indent;
            f.wrapText = cs.wrapText;
            f.formatValue = cs.numberFormat;
            f.locked = (cs.flags & UNLOCKED) == 0;
            f.hidden = (cs.flags & HIDDEN) != 0;
        }
        return f;
    }

    /**
     * Applies format f to the selected ranges of the current sheet: number format when changed from the active cell's (General clears the format code),
     * the set alignment items and protection; recorded in the window's undo.
     */
    public void applyFormat(Workbook2 book, CellFormat f) {
        AuthorInfo sheet = book.getActiveSheet();
        StyleTable table = book.getStyleTable();
        UndoableAction undo = new UndoableAction();
        // The dialog shows the active cell's number format: the cells take it only when it was changed
        CellStyle active = table.getStyle(sheet.getEffectiveStyleIndex(book.getActiveRow(), book.getActiveColumn()), true);
        String number = f.category == 0 || f.formatValue == null ? null : f.formatValue;
        boolean numberChanged = !java.util.Objects.equals(number, active == null ? null : active.numberFormat);
        for (Object o : sheet.getSelections()) {
            CellRange r = (CellRange) o;
            undo.addEdit(new RectEdit(sheet, r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol()));
            for (int row = r.getStartRow(); row <= r.getEndRow(); row++) {
                for (int col = r.getStartCol(); col <= r.getEndCol(); col++) {
                    CellStyle old = table.getStyle(sheet.getEffectiveStyleIndex(row, col), true);
                    CellStyle cs = old == null ? new CellStyle(sheet) : (CellStyle) old.clone();
                    cs.resetStyle = false;
                    cs.merge(f.toStyle(false));
                    if (numberChanged) {
                        cs.numberFormat = number;
                    }
                    if (f.hasProtection) {
                        cs.flags = cs.flags & ~(UNLOCKED | HIDDEN) | (f.locked ? 0 : UNLOCKED) | (f.hidden ? HIDDEN : 0);
                    }
                    sheet.setStyleIndex(row, col, table.addStyle(cs));
                }
            }
        }
        undo.end();
        sheet.markChanged(0x400000L);
        if (book.getWindow() != null) {
            book.getWindow().addEdit(undo, "单元格格式");
        }
    }
}
