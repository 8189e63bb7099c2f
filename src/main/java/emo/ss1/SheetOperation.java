package emo.ss1;

import app.model.workbook.Sheet;

import emo.doors.CellRange;

/**
 * 工作表上的一次操作（类型：2 插入行，3 删除行，4 插入列，5 删除列，6 插入并下移，7 删除并上移，8 插入并右移，
 * 9 删除并左移，41 合并单元格……）：工作表、区域、目标区域和参数；isUndo 为操作前（或撤销时）的一次通知。
 */
public class SheetOperation {
    private final int type;

    private final Sheet[] sheets;

    private final CellRange[] ranges, targets;

    private final Object argument;

    private final boolean undo;

    public SheetOperation(int type, Sheet[] sheets, CellRange[] ranges, CellRange[] targets, Object argument, boolean undo) {
        this.type = type;
        this.sheets = sheets;
        this.ranges = ranges;
        this.targets = targets;
        this.argument = argument;
        this.undo = undo;
    }

    public int getType() {
        return type;
    }

    public Sheet[] getSheets() {
        return sheets;
    }

    public CellRange[] getRanges() {
        return ranges;
    }

    public CellRange[] getTargetRanges() {
        return targets;
    }

    public Object getArgument() {
        return argument;
    }

    public boolean isUndo() {
        return undo;
    }
}
