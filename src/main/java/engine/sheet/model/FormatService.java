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
 * 单元格格式的读取和应用（单元格格式对话框）：格式取自当前工作表的活动单元格，应用到选定的区域，可撤销。
 * 数字格式、对齐（对话框中改过的项）和保护（锁定、隐藏）写入各单元格的样式；样式标志位 1 为不锁定，2 为隐藏。
 */
public class FormatService {
    /** 样式标志位：不锁定、隐藏公式。 */
    public static final int UNLOCKED = 1, HIDDEN = 2;

    /** 活动单元格现在的格式；各项都没有标为设置了，对话框中改过的项才会用到单元格上。 */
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
     * 把格式 f 用到当前工作表选定的各区域：数字格式（常规清除格式代码）、设置了的对齐项和保护；记入窗口的撤销。
     */
    public void applyFormat(Workbook2 book, CellFormat f) {
        AuthorInfo sheet = book.getActiveSheet();
        StyleTable table = book.getStyleTable();
        UndoableAction undo = new UndoableAction();
        for (Object o : sheet.getSelections()) {
            CellRange r = (CellRange) o;
            undo.addEdit(new RectEdit(sheet, r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol()));
            for (int row = r.getStartRow(); row <= r.getEndRow(); row++) {
                for (int col = r.getStartCol(); col <= r.getEndCol(); col++) {
                    CellStyle old = table.getStyle(sheet.getEffectiveStyleIndex(row, col), true);
                    CellStyle cs = old == null ? new CellStyle(sheet) : (CellStyle) old.clone();
                    cs.resetStyle = false;
                    cs.merge(f.toStyle(false));
                    cs.numberFormat = f.category == 0 || f.formatValue == null ? null : f.formatValue;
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
