package core.present.undo;

import app.editor.toolbar.DocSession;

import emo.doors.undo.UndoableAction;
import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the presentation engine's undo helpers of text in shapes: the undo step of a move
 * of the insertion point while a shape's text is edited.
 */
public class TextUndoUtil {
    /**
     * Undo puts the insertion point of session back at start, redo moves it to end (the edit named
     * name; keep and data are not used here).
     */
    public static UndoableAction createFocusUndo(final DocSession session, final long start, final long end, String name,
        boolean keep, Object data, ISolidObject shape) {
        UndoableAction action = new UndoableAction() {
            @Override
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                session.getCaret().setDot(start, true);
                return true;
            }

            @Override
            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                session.getCaret().setDot(end, true);
                return true;
            }
        };
        action.setEditName(name);
        action.end();
        return action;
    }
}
