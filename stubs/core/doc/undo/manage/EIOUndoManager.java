package core.doc.undo.manage;

import emo.doors.undo.UndoEntry;
import emo.doors.undo.UndoSpike;

import java.util.Vector;

/**
 * Stand-in for the engine's undo manager of an editor: the undoable edits given to it, oldest
 * first, with the position of the next one (edits past it are undone and can be redone), the
 * edit being collected and the name of the last action.
 */
public class EIOUndoManager {
    protected final Vector<UndoSpike> edits = new Vector<UndoSpike>();

    /** 下一个编辑放入的位置：它之前的编辑已做过，之后的已撤消。 */
    protected int indexOfNextAdd;

    private UndoSpike active;

    /** 加入一个编辑：正在收集的组合编辑（没有结束的 CompoundSpike）收下它；否则放入列表，撤消过的编辑不能再恢复。 */
    public synchronized void addEdit(UndoSpike edit) {
        if (active instanceof emo.doors.undo.CompoundSpike && ((emo.doors.undo.CompoundSpike) active).addSpike(edit)) {
            return;
        }
        edits.setSize(indexOfNextAdd);
        edits.add(edit);
        indexOfNextAdd = edits.size();
    }

    public void addUndoEntry(UndoSpike edit) {
        addEdit(edit);
    }

    /** 正在收集的编辑：组合编辑作为一步放入列表，之后加入的编辑归入它，直到它结束。 */
    public synchronized void setActiveEdit(UndoSpike edit) {
        active = null;
        if (edit instanceof emo.doors.undo.CompoundSpike) {
            addEdit(edit);
        }
        active = edit;
    }

    public void setActiveAction(UndoSpike action) {
        setActiveEdit(action);
    }

    public UndoSpike getActiveEdit() {
        return active;
    }

    public UndoEntry getActiveEntry() {
        return active instanceof UndoEntry ? (UndoEntry) active : null;
    }

    /** 最近的操作的名称 group（key 为键入的文字）：也是最后一个编辑的名称。 */
    public synchronized void setUndoActionName(String key, String group, long time, boolean unsure) {
        setUndoGroup(group);
    }

    public synchronized void setUndoGroup(String group) {
        if (group != null && indexOfNextAdd > 0) {
            edits.get(indexOfNextAdd - 1).setEditName(group);
        }
    }

    public void fireUndoNameWithPresentation(String name, String group, long time, boolean unsure) {
        setUndoActionName(name, group, time, unsure);
    }

    public void fireUndoNameSimple(String group) {
        setUndoGroup(group);
    }

    /** 撤消的状态变了：本替身没有要通知的监听者。 */
    public void fireUndoChanged() {
    }

    public void notifyChanged() {
        fireUndoChanged();
    }

    /** 撤消最近的 count 个编辑；有一个不能撤消时为 false。 */
    public synchronized boolean undo(int count) {
        for (int i = 0; i < count; i++) {
            if (indexOfNextAdd == 0 || !edits.get(indexOfNextAdd - 1).undo()) {
                return false;
            }
            indexOfNextAdd--;
        }
        fireUndoChanged();
        return true;
    }

    /** 恢复最近撤消的 count 个编辑。 */
    public synchronized boolean redo(int count) {
        for (int i = 0; i < count; i++) {
            if (indexOfNextAdd >= edits.size() || !edits.get(indexOfNextAdd).redo()) {
                return false;
            }
            indexOfNextAdd++;
        }
        fireUndoChanged();
        return true;
    }
}
