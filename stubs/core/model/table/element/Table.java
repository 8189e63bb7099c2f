package core.model.table.element;

import app.document.model.core.DocumentCore;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;

/**
 * Stand-in for the engine's table: in the stand-in document a table is a run of consecutive body
 * paragraphs with the same DocumentCore.TABLE number (one paragraph a row), the cells of a row being
 * separated by tabs. A cell's range includes its end mark (the tab or the paragraph mark after it).
 */
public class Table
{
    protected final DocumentCore doc;

    protected final Object id;

    protected final List<Element> rows;

    protected Table(DocumentCore doc, Object id, List<Element> rows)
    {
        this.doc = doc;
        this.id = id;
        this.rows = rows;
    }

    /** 文档中各表格，按位置。 */
    public static List<engine.model.table.cell.TableModelCell> all(DocumentCore doc)
    {
        List<engine.model.table.cell.TableModelCell> tables = new ArrayList<engine.model.table.cell.TableModelCell>();
        Element root = doc.getContent().getDefaultRootElement();
        Object current = null;
        List<Element> rows = null;
        for (int i = 0; i < root.getElementCount(); i++)
        {
            Element p = root.getElement(i);
            Object t = p.getAttributes().getAttribute(DocumentCore.TABLE);
            if (t != null && t.equals(current))
            {
                rows.add(p);
                continue;
            }
            current = t;
            if (t != null)
            {
                rows = new ArrayList<Element>();
                rows.add(p);
                tables.add(new engine.model.table.cell.TableModelCell(doc, t, rows));
            }
        }
        return tables;
    }

    /** offset 所在的表格，不在表格中时为 null。 */
    public static engine.model.table.cell.TableModelCell at(DocumentCore doc, long offset)
    {
        if (offset < 0 || (offset & core.model.document.text.Document.TAG) != 0)
        {
            return null;
        }
        for (engine.model.table.cell.TableModelCell t : all(doc))
        {
            if (offset >= t.getStartOffset() && offset < t.getEndOffset())
            {
                return t;
            }
        }
        return null;
    }

    public Object getTableKey()
    {
        return id;
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public long getStartOffset()
    {
        return rows.get(0).getStartOffset();
    }

    public long getEndOffset()
    {
        return rows.get(rows.size() - 1).getEndOffset();
    }

    public long getStart()
    {
        return getStartOffset();
    }

    public long getEnd()
    {
        return getEndOffset();
    }

    public int getColumnCount()
    {
        int n = 0;
        for (int r = 0; r < rows.size(); r++)
        {
            n = Math.max(n, getRow(r).getCellCount());
        }
        return n;
    }

    public engine.text.element.table.TableRow getRow(int index)
    {
        return index >= 0 && index < rows.size() ? new app.model.table.element.TableRowModel(this, index, rows.get(index)) : null;
    }

    public engine.text.element.table.TableRow getRow(Integer index)
    {
        return getRow(index.intValue());
    }

    public engine.model.table.cell.TableCellModel getCell(int row, int col)
    {
        engine.text.element.table.TableRow r = getRow(row);
        return r == null ? null : r.cell(col);
    }

    public engine.model.table.cell.TableCellModel getCell(Integer row, Integer col)
    {
        return getCell(row.intValue(), col.intValue());
    }

    /** offset 所在的单元格，不在本表格中时为 null。 */
    public engine.model.table.cell.TableCellModel getCellAt(long offset, DocumentCore d)
    {
        for (int r = 0; r < rows.size(); r++)
        {
            if (offset >= rows.get(r).getStartOffset() && offset < rows.get(r).getEndOffset())
            {
                engine.text.element.table.TableRow row = getRow(r);
                for (int c = 0; c < row.getCellCount(); c++)
                {
                    if (offset < row.cell(c).getEndOffset())
                    {
                        return row.cell(c);
                    }
                }
            }
        }
        return null;
    }

    public engine.model.table.cell.TableCellModel getCellModel(long offset, DocumentCore d)
    {
        return getCellAt(offset, d);
    }

    public DocumentCore getDocument()
    {
        return doc;
    }
}
