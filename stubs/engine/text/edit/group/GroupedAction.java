package engine.text.edit.group;

/**
 * Stand-in for the engine's grouped edit: the steps of one edit of the document
 * (app.editor.toolbar.undo.DocumentUndoEntry is the one the document records).
 */
public class GroupedAction extends emo.doors.undo.UndoableAction {
}
