/*
 * Keeps one CellRangeHelper per workbook as a workbook attribute. The helper is created and stored
 * on the first request, so later calls for the same workbook get the same instance.
 */
package emo.ss1.edit;

import app.core.model.Workbook2;
import app.sheet.edit.CellRangeHelper;

import emo.system.AppContext2;

/**
 * Edit helpers of a workbook, one per workbook (in property (5,0,213)).
 */
public final class SheetHelpers {
    private SheetHelpers() {
    }

    /** Array formula range helper of workbook book (remembering the range chosen last). */
    public static CellRangeHelper rangeHelper(Workbook2 book, AppContext2 context) {
        CellRangeHelper helper = (CellRangeHelper) book.getAttribute(5, 0, 213);
        if (helper == null) {
            helper = new CellRangeHelper();
            book.setAttribute(5, 0, 213, helper);
        }
        return helper;
    }
}
