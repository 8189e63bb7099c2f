package emo.ss1;

import emo.doors.undo.UndoList;

/**
 * 挂在工作表上的扩展（按类型，如 2 合并单元格）：工作表上的操作先问它能否进行，进行时交给它跟着调整。
 */
public abstract class SheetExtension {
    /** 扩展的类型。 */
    public abstract int getType();

    /** 操作 op 能否进行：能时为 null，否则为消息编号。 */
    public abstract Object checkOperation(SheetOperation op, boolean showMsg);

    /** 跟着操作 op 调整，撤销记录记入 undo。 */
    public abstract void applyOperation(SheetOperation op, UndoList undo);

    public abstract void dispose();
}
