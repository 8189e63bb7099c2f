package app.view.control;

/**
 * 文档中的一段选区：其中的表格（单元格）和图形。
 */
public class SelectionScope {
    private final app.document.model.core.DocumentCore doc;

    private final long start, end;

    public SelectionScope(app.document.model.core.DocumentCore doc, long start, long end) {
        this.doc = doc;
        this.start = start;
        this.end = end;
    }

    /** 选区所在表格的视图（不在表格中时没有单元格）。 */
    public TableView getTable() {
        return new TableView(core.model.table.element.Table.at(doc, start), start, end);
    }

    /** 选区中图形的模型。 */
    public app.view.model.EditorModel getEditorModel() {
        return new app.view.model.EditorModel(doc);
    }

    public long getStart() { return start; }
    public long getEnd() { return end; }
}
