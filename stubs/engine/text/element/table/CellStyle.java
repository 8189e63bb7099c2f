package engine.text.element.table;

/**
 * Stand-in for the engine's row style of a table: the row height (the stand-in tables have
 * automatic row heights, kept in the document setting "rowHeight.id" when set).
 */
public class CellStyle
{
    private final engine.model.table.cell.TableModelCell table;

    public CellStyle(engine.model.table.cell.TableModelCell table)
    {
        this.table = table;
    }

    /** 行高的方式：1 自动。 */
    public int getWidthType()
    {
        return table.getDocument().getSetting("rowHeight." + table.getId()) == null ? 1 : 2;
    }

    public boolean isFixed()
    {
        return getWidthType() == 2;
    }

    public void setWidth(float height)
    {
        table.getDocument().setSetting("rowHeight." + table.getId(), height);
    }
}
