package emo.ss1.edit;

import app.core.model.Workbook2;
import app.sheet.edit.CellRangeHelper;

import emo.system.AppContext2;

/**
 * 工作簿的编辑辅助，每个工作簿一份（属性 (5,0,213) 中）。
 */
public final class SheetHelpers {
    private SheetHelpers() {
    }

    /** 工作簿 book 的数组公式区域辅助（记着最近选的区域）。 */
    public static CellRangeHelper rangeHelper(Workbook2 book, AppContext2 context) {
        CellRangeHelper helper = (CellRangeHelper) book.getAttribute(5, 0, 213);
        if (helper == null) {
            helper = new CellRangeHelper();
            book.setAttribute(5, 0, 213, helper);
        }
        return helper;
    }
}
