package app.sheet.core.calc;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;

/**
 * 单元格改变后的重算。
 */
public final class RefreshHelper {
    private RefreshHelper() {
    }

    /**
     * 工作表 sheet 的单元格 (row, col) 改变后重算工作簿中的公式（all 为假时同样全部重算：公式间的依赖不单独记）。
     */
    public static void recalculate(AuthorInfo sheet, int row, int col, boolean all) {
        Formula.recalculate(sheet.getBook());
    }

    /**
     * 名称等改变后重算工作簿 book 的公式并重画它的窗口。
     */
    public static void refresh(app.core.model.Workbook2 book) {
        Formula.recalculate(book);
        book.refresh();
    }

    /** 工作表 sheet 上区域 (row1, col1)-(row2, col2) 的单元格改变后：重算并重画。 */
    public static void refresh(app.core.model.Workbook2 book, AuthorInfo sheet, int row1, int col1, int row2, int col2) {
        refresh(book);
    }

    /** 数组公式的区域改变后：重算并重画（changed 为假时区域没有改变，不用重算）。 */
    public static void refreshArray(app.core.model.Workbook2 book, AuthorInfo sheet, int row1, int col1, int row2, int col2, boolean changed) {
        if (changed) {
            refresh(book);
        }
    }

    /** The formula cell at (row, col) shows its entry's formula, moved by its offset from the entry's anchor. */
    public static void refreshCell(AuthorInfo sheet, int row, int col, app.model.sheet.FormulaCell cell) {
        app.model.data.CellEntry entry = sheet.getLink(cell.getEntryId());
        String text = app.sheet.edit.ColumnHelper.createFormulaCell(entry.getFormula(), col - entry.getAnchorColumn(),
            row - entry.getAnchorRow(), sheet, row, col, true).getFormula();
        if (!text.equals(cell.getFormula())) {
            app.model.sheet.FormulaCell shown = (app.model.sheet.FormulaCell) cell.clone();
            shown.setExpression(text);
            sheet.setCell(row, col, shown);
        }
    }

    /** A cell's own style changed: the workbook's window is painted again. */
    public static void refreshStyle(AuthorInfo sheet, emo.ss1.format.StyleRecord cell) {
        sheet.getBook().refresh();
    }
}
