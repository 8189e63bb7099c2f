package engine.app.model.doc;

/**
 * Stand-in for the word processor's undo manager type as the web undo manager names it: the
 * engine's undo manager (core.doc.undo.manage.EIOUndoManager).
 */
public class EditorDialog extends core.doc.undo.manage.EIOUndoManager {
}
