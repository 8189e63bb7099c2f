package core.table.model.edit;

/**
 * Stand-in for the engine's table edit step (a change of a table's structure); the web undo
 * manager tells table edits by this type.
 */
public class TableEdit extends emo.doors.undo.UndoEntry {
}
