package core.locate.util;

/**
 * Stand-in for the engine's table locator: the table at an offset of the document.
 */
public final class TableLocator
{
    private TableLocator()
    {
    }

    public static core.model.table.element.Table findTable(Integer offset, core.model.document.text.Document doc)
    {
        return offset == null ? null : core.model.table.element.Table.at((app.document.model.core.DocumentCore) doc, offset);
    }
}
