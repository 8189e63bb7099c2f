package engine.data.sheet;

import app.core.model.AuthorInfo;
import app.document.model.core.DocumentCore;
import engine.model.table.cell.TableModelCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's workbook of a text document: its sheets are the data sheets of the
 * document's tables (TableSheet), one a table in the order of the tables.
 */
public class TableBook extends app.core.model.Workbook2 {
    private final DocumentCore doc;

    private final Map<Object, TableSheet> sheets = new HashMap<Object, TableSheet>();

    public TableBook(DocumentCore doc) {
        super(doc.getName());
        this.doc = doc;
    }

    private List<TableModelCell> tables() {
        return core.model.table.element.Table.all(doc);
    }

    @Override
    public int getSheetCount() {
        return tables().size();
    }

    /** Data table of table index. */
    @Override
    public synchronized AuthorInfo getSheet(int index) {
        List<TableModelCell> t = tables();
        if (index < 0 || index >= t.size()) {
            throw new IndexOutOfBoundsException("table " + index);
        }
        return sheets.computeIfAbsent(t.get(index).getTableKey(), k -> new TableSheet(this, t.get(index)));
    }

    @Override
    public int indexOf(AuthorInfo sheet) {
        return sheet instanceof TableSheet ? tables().indexOf(((TableSheet) sheet).getTable()) : -1;
    }
}
