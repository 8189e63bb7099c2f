/*
 * Holds a document and a fixed offset range and builds views on demand. getTable looks up the
 * table at start only and passes both offsets on. getEditorModel makes a new model over the whole
 * document on every call.
 */
package app.view.control;

/**
 * A selection in the document: the tables (cells) and shapes in it.
 */
public class SelectionScope {
    private final app.document.model.core.DocumentCore doc;

    private final long start, end;

    public SelectionScope(app.document.model.core.DocumentCore doc, long start, long end) {
        this.doc = doc;
        this.start = start;
        this.end = end;
    }

    /** View of the table of the selection (no cells when not in a table). */
    public TableView getTable() {
        return new TableView(core.model.table.element.Table.at(doc, start), start, end);
    }

    /** Model of the shapes in the selection. */
    public app.view.model.EditorModel getEditorModel() {
        return new app.view.model.EditorModel(doc);
    }

    public long getStart() { return start; }
    public long getEnd() { return end; }
}
