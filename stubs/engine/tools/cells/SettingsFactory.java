package engine.tools.cells;

import app.editor.toolbar.DocSession;

/**
 * Stand-in for the engine's factory of table layout settings: the layout metrics of the table at an
 * offset of a session's document.
 */
public final class SettingsFactory
{
    private SettingsFactory()
    {
    }

    /** offset 所在表格的版面度量，不在表格中时为 null。 */
    public static engine.table.view.CellMetrics getSettings(DocSession session, long offset)
    {
        engine.model.table.cell.TableModelCell table = engine.table.util.TableUnits.getCell(offset, session.getDocument());
        return table == null ? null : new engine.table.view.CellMetrics(table);
    }
}
