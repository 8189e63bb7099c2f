/*
 * Records one cell through RectEdit's public constructor, which shifts the row and column by one
 * into grid coordinates.
 */
package emo.ss1.edit;

import emo.ss1.SheetModel;

/**
 * Edit of the format of one cell (the column's default entry when the row is -1, the row's when the column is -1).
 */
public class CellEdit extends RectEdit {
    public CellEdit(SheetModel sheet, int row, int col, int oldIndex) {
        super(sheet, row, col, row, col);
    }
}
