package engine.layout.view;

/**
 * Stand-in for the engine's word editor (implemented by app.editor.toolbar.DocSession): its table
 * support, which inserts new tables into the stand-in document.
 */
public interface WordEditor {
    default WordEditor getTableSupport() {
        return this;
    }

    default WordEditor getTableInserter() {
        return this;
    }

    /** Inserts an empty table with the rows and columns of settings at offset; returns it. */
    default engine.model.table.cell.TableModelCell insertTable(app.editor.toolbar.DocSession session, long offset, engine.base.TableSettings settings, boolean select, boolean undo) {
        session.getDocument().insertTable((int) offset, settings.rows, settings.columns);
        return core.model.table.element.Table.at(session.getDocument(), offset);
    }
}
