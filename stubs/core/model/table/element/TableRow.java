package core.model.table.element;

import javax.swing.text.Element;

/**
 * Stand-in for the engine's table row: one paragraph of a table (see Table).
 */
public class TableRow
{
    protected final Table table;

    protected final int index;

    protected final Element paragraph;

    protected TableRow(Table table, int index, Element paragraph)
    {
        this.table = table;
        this.index = index;
        this.paragraph = paragraph;
    }

    private String text()
    {
        try
        {
            return paragraph.getDocument().getText(paragraph.getStartOffset(), paragraph.getEndOffset() - paragraph.getStartOffset());
        }
        catch (javax.swing.text.BadLocationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public int getCellCount()
    {
        return (int) text().chars().filter(c -> c == '\t').count() + 1;
    }

    public long getStartOffset()
    {
        return paragraph.getStartOffset();
    }

    public long getEndOffset()
    {
        return paragraph.getEndOffset();
    }

    public int getIndex()
    {
        return index;
    }

    public Table getTable()
    {
        return table;
    }

    /** 第 col 个单元格，没有时为 null。 */
    public engine.model.table.cell.TableCellModel cell(int col)
    {
        String t = text();
        int s = 0;
        for (int c = 0; c < col; c++)
        {
            s = t.indexOf('\t', s);
            if (s < 0)
            {
                return null;
            }
            s++;
        }
        int e = t.indexOf('\t', s);
        e = e < 0 ? t.length() - 1 : e;
        return new engine.model.table.cell.TableCellModel(this, col, paragraph.getStartOffset() + s, paragraph.getStartOffset() + e + 1);
    }
}
