package emo.ss1.edit;

import emo.doors.edit.BaseEdit;
import emo.ss1.SheetModel;

import engine.sheet.model.CellEntry;

import java.util.Map;

/**
 * 记下工作表一个矩形区域的格式项（改动前），撤销时换回，恢复时再换成改动后的。
 */
public class RectEdit extends BaseEdit {
    private final SheetModel sheet;

    /** 格子表中的行列（从 1 起，0 为缺省项）。 */
    private final int r1, c1, r2, c2;

    private final Map<long[], CellEntry> before;

    private Map<long[], CellEntry> after;

    public RectEdit(SheetModel sheet, int row1, int col1, int row2, int col2) {
        this(sheet, row1 + 1, col1 + 1, row2 + 1, col2 + 1, true);
    }

    /** 格子表中行 r1..r2、列 c1..c2 的编辑。 */
    protected RectEdit(SheetModel sheet, int r1, int c1, int r2, int c2, boolean grid) {
        this.sheet = sheet;
        this.r1 = r1;
        this.c1 = c1;
        this.r2 = r2;
        this.c2 = c2;
        before = sheet.getCellGrid().snapshot(r1, c1, r2, c2);
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        after = sheet.getCellGrid().snapshot(r1, c1, r2, c2);
        sheet.getCellGrid().restore(r1, c1, r2, c2, before);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        sheet.getCellGrid().restore(r1, c1, r2, c2, after);
        return true;
    }
}
