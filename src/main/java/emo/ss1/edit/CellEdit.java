package emo.ss1.edit;

import emo.ss1.SheetModel;

/**
 * 一个单元格（行为 -1 时为列的缺省项，列为 -1 时为行的缺省项）的格式的编辑。
 */
public class CellEdit extends RectEdit {
    public CellEdit(SheetModel sheet, int row, int col, int oldIndex) {
        super(sheet, row, col, row, col);
    }
}
