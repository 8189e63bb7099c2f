package emo.ss1.edit;

import emo.ss1.SheetModel;

/**
 * 几行（rows 为真）或几列的缺省格式的编辑。
 */
public class LineEdit extends RectEdit {
    public LineEdit(SheetModel sheet, int first, int last, boolean rows) {
        super(sheet, rows ? first + 1 : 0, rows ? 0 : first + 1, rows ? last + 1 : 0, rows ? 0 : last + 1, true);
    }
}
