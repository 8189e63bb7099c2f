/*
 * Tells whether a position is a valid caret stop, by reading the session document's text and its
 * Swing character elements. It also names two groups of mouse command numbers used on tables.
 */
package app.text.selection;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;

import javax.swing.text.Element;

/**
 * Positions the caret can stop at: not inside a character (surrogate pair), nor inside a field.
 */
public final class SelectionState {
    private SelectionState() {
    }

    public static boolean isValidPosition(DocSession session, long pos) {
        DocumentCore doc = session.getDocument();
        String text = doc.getText();
        // Rejects a position between a high and a low surrogate. Position 0 and the end of the
        // text are not checked this way.
        if (pos > 0 && pos < text.length() && Character.isSurrogatePair(text.charAt((int) pos - 1), text.charAt((int) pos))) {
            return false;
        }
        Element run = doc.getContent().getCharacterElement((int) pos);
        // In a run that has a FIELD attribute, only the run's first position is allowed.
        return run.getAttributes().getAttribute(DocumentCore.FIELD) == null || run.getStartOffset() == pos;
    }

    /** Whether mouse command command drags a table's row or column line (22, 23, 98, 99). */
    public static boolean isTableLineCommand(int command) {
        return command == 22 || command == 23 || command == 98 || command == 99;
    }

    /** Whether mouse command command selects a column or cell on a table border (24, 26). */
    public static boolean isTableBorderCommand(int command) {
        return command == 24 || command == 26;
    }
}
