package emo.system;

/**
 * Stand-in for the view of the web spreadsheet editor (not in this program): the undo manager posts
 * spreadsheet edits to its undo target and refreshes its undo support.
 */
public interface DoorsView {
    DoorsView getFrame();

    DoorsView getView();

    /** 接收撤消编辑的对象（引擎的撤消管理器）。 */
    Object getUndoTarget();

    DoorsView getUndoSupport();

    void refresh();
}
