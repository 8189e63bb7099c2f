package app.model.table.element;

/**
 * 表格的一行（文字文档中表格行的段落），见 core.model.table.element.TableRow。
 */
public class TableRowModel extends engine.text.element.table.TableRow {
    public TableRowModel(core.model.table.element.Table table, int index, javax.swing.text.Element paragraph) {
        super(table, index, paragraph);
    }
}
