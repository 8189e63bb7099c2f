package emo.doors.undo;

import emo.doors.edit.BaseEdit;

/**
 * 可撤销的一步编辑，带名称。die 之后不能再撤销或恢复。
 */
public class UndoSpike extends BaseEdit {
    private String name;

    private boolean dead;

    public UndoSpike() {
    }

    public UndoSpike(String name) {
        this.name = name;
    }

    public String getEditName() {
        return name;
    }

    public void setEditName(String name) {
        this.name = name;
    }

    public String getPresentationName() {
        return name == null ? "" : name;
    }

    /** 是否为用户看得到的一步（不只是选区、视图的变化）。 */
    public boolean isSignificant() {
        return true;
    }

    public void die() {
        dead = true;
    }

    @Override
    public boolean undo() {
        return !dead && super.undo();
    }

    @Override
    public boolean redo() {
        return !dead && super.redo();
    }
}
