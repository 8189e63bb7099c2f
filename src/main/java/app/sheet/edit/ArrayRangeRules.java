package app.sheet.edit;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.doors.CellRange;
import emo.doors.SheetBounds;
import emo.system.AppContext2;
import emo.system.MessageBox;

/**
 * 输入数组公式的规则：公式所填的区域，能否在那里输入。
 */
final class ArrayRangeRules {
    private ArrayRangeRules() {
    }

    /**
     * 数组公式所填的区域：选定区域 selection 的最后一项；它只是一个单元格时，从它起填 rows 行 cols 列（到工作表边为止）。
     */
    static CellRange resolveRange(AppContext2 context, String bookName, int sheetIndex, CellRange[] selection, int rows, int cols) {
        CellRange r = selection[selection.length - 1];
        if (r.getRowCount() == 1 && r.getColumnCount() == 1) {
            return new CellRange(r.getStartRow(), r.getStartColumn(), Math.min(r.getStartRow() + Math.max(rows, 1) - 1, SheetBounds.MAX_ROW),
                Math.min(r.getStartColumn() + Math.max(cols, 1) - 1, SheetBounds.MAX_COLUMN));
        }
        return new CellRange(r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn());
    }

    /**
     * 能否在工作簿 bookName 的工作表 sheets 的区域 rect 上输入数组公式：区域不能只盖住另一个数组公式的一部分
     * （w10330），不能有合并单元格（w10324）。不能时提示并返回 false。
     */
    static boolean canApply(AppContext2 context, String bookName, int[] sheets, CellRange rect) {
        emo.doors.Document2 doc = context.getDocuments().find(bookName);
        Workbook2 book = doc == null ? null : doc.getWorkbook();
        for (int i = 0; book != null && i < sheets.length; i++) {
            AuthorInfo sheet = book.getSheet(sheets[i]);
            for (CellRange a : liveRanges(sheet)) {
                if (a.intersects(rect) && !rect.encloses(a)) {
                    MessageBox.show("w10330");
                    return false;
                }
            }
            MergeRegions merges = (MergeRegions) sheet.getExtension(2);
            for (Object region : merges == null ? new java.util.Vector<Object>() : merges.getRegions()) {
                if (((CellRange) region).intersects(rect)) {
                    MessageBox.show("w10324");
                    return false;
                }
            }
        }
        return true;
    }

    /** 工作表上还在用的数组公式区域：区域左上角的单元格仍是这个区域的数组公式。 */
    static java.util.List<CellRange> liveRanges(AuthorInfo sheet) {
        java.util.List<CellRange> live = new java.util.ArrayList<CellRange>();
        Object[] rects = sheet.getAttributes().getValues(213);
        for (int i = 0; rects != null && i < rects.length; i++) {
            CellRange a = (CellRange) rects[i];
            if (a != null && CellRangeHelper.getCellCode(sheet, a.getStartRow(), a.getStartColumn()) == i) {
                live.add(a);
            }
        }
        return live;
    }
}
