/*
 * Delegates to TableUnits.findTable for the session's document and hands back the table object
 * untyped.
 */
package app.ribbon.edit.table;

import app.editor.toolbar.DocSession;

/**
 * Text areas of tables in a document (document part 24): the table at a position.
 */
public class TextAreaStyle {
    /** The table at position pos, or null if not in a table. */
    public Object findBlock(DocSession session, long pos) {
        return engine.table.util.TableUnits.findTable(pos, session.getDocument());
    }
}
