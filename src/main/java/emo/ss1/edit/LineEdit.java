/*
 * Records grid rows first+1 to last+1 at column 0 when rows is true, and otherwise columns first+1
 * to last+1 at row 0.
 */
package emo.ss1.edit;

import emo.ss1.SheetModel;

/**
 * Edit of the default formats of some rows (rows true) or columns.
 */
public class LineEdit extends RectEdit {
    public LineEdit(SheetModel sheet, int first, int last, boolean rows) {
        super(sheet, rows ? first + 1 : 0, rows ? 0 : first + 1, rows ? last + 1 : 0, rows ? 0 : last + 1, true);
    }
}
