package emo.ss1;

import emo.doors.undo.UndoableAction;

/**
 * 工作簿命令的处理者：按优先级（小的先）收到工作表上的每条命令。
 */
public abstract class SheetCommandHandler {
    /** 处理命令 command，改动记入 event。 */
    public abstract void onCommand(SheetCommand command, UndoableAction event);

    public abstract int getPriority();

    public abstract void dispose();
}
