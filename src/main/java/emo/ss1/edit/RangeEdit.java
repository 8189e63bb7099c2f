/*
 * Both constructors record the same rectangle through RectEdit's public constructor, which shifts
 * every bound by one into grid coordinates.
 */
package emo.ss1.edit;

import emo.ss1.SheetModel;

/**
 * Edit of a range's formats and cell objects.
 */
public class RangeEdit extends RectEdit {
    public RangeEdit(SheetModel sheet, int row1, int col1, int row2, int col2) {
        super(sheet, row1, col1, row2, col2);
    }

    public RangeEdit(SheetModel sheet, int row1, int col1, int row2, int col2, boolean cells, boolean objects) {
        super(sheet, row1, col1, row2, col2);
    }
}
