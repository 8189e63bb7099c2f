package emo.ss1;

import app.core.model.AuthorInfo;

import emo.doors.CellRange;

/**
 * 工作表上的一条命令（类型 26：单元格刚输入了值），交给工作簿的命令处理者：工作表、区域和数据
 * （类型 26 时为各工作表单元格原来的值 CellChange[]）。
 */
public class SheetCommand {
    private final int type;

    private final AuthorInfo[] sheets;

    private final CellRange[] ranges;

    private final Object data;

    private boolean handled;

    public SheetCommand(int type, AuthorInfo[] sheets, CellRange[] ranges, Object data) {
        this.type = type;
        this.sheets = sheets;
        this.ranges = ranges;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public AuthorInfo[] getSheets() {
        return sheets;
    }

    public CellRange[] getRanges() {
        return ranges;
    }

    public Object getData() {
        return data;
    }

    /** 是否已有处理者处理了命令（之后的处理者不再处理）。 */
    public boolean isHandled() {
        return handled;
    }
}
