/*
 * Marks the session start at the unit's start offset, and does nothing when the unit is null.
 */
package app.command.table;

/**
 * Settings of table commands: before splitting cells, relayout from where the cell is.
 */
public final class SettingsFactory {
    private SettingsFactory() {
    }

    public static void applyTo(app.model.table.unit.TableUnit unit, app.editor.toolbar.DocSession session) {
        if (unit != null) {
            session.markStart(unit.getStart());
        }
    }
}
