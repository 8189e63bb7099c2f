package emo.commonkit;

import app.core.model.Workbook2;
import app.sheet.edit.action.SheetUpdater;

import emo.doors.undo.UndoableAction;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 工作簿上做完的操作的记录：execute 把操作经文档窗口的结果回调（命令 Workbook2.LIST_EDIT）记入撤销记录，
 * 并成为工作簿的当前操作（lookup(工作簿).getAction()），直到 flush。
 */
public class CommandRunner {
    private static final Map<Object, CommandRunner> RUNNERS = new WeakHashMap<Object, CommandRunner>();

    private UndoableAction action;

    /** 把做完的操作 action 以名称 name 记入工作簿 book；当前操作为包着它的 SheetUpdater。 */
    public static void execute(UndoableAction action, Workbook2 book, String name) {
        SheetUpdater updater = action instanceof SheetUpdater ? (SheetUpdater) action : new SheetUpdater(book, action);
        lookup(book.getStore().getOwner()).action = updater;
        book.getWindow().onDialogResult(new Object[] {name, updater}, Workbook2.LIST_EDIT, 0);
    }

    /** 工作簿 owner 的记录。 */
    public static synchronized CommandRunner lookup(Object owner) {
        return RUNNERS.computeIfAbsent(owner, k -> new CommandRunner());
    }

    public UndoableAction getAction() {
        return action;
    }

    /** 结束各工作簿的当前操作：以后的编辑不再并入。 */
    public void flush() {
        synchronized (CommandRunner.class) {
            for (CommandRunner r : RUNNERS.values()) {
                if (r.action != null) {
                    r.action.end();
                }
                r.action = null;
            }
        }
    }
}
