package engine.tools.cells;

import app.editor.toolbar.DocSession;

/**
 * Stand-in for the engine's factory of table layout settings: the layout metrics of the table at an
 * offset of a session's document.
 */
public final class SettingsFactory {
    private SettingsFactory() {
    }

    /** Layout metrics of the table at offset; null when not in a table. */
    public static engine.table.view.CellMetrics getSettings(DocSession session, long offset) {
        engine.model.table.cell.TableModelCell table = engine.table.util.TableUnits.getCell(offset, session.getDocument());
        return table == null ? null : new engine.table.view.CellMetrics(table);
    }

    /** Layout environment of table table: available width, page layout (the document's view mode) and zoom. */
    public static Context getTableContext(engine.model.table.cell.TableModelCell table, DocSession session) {
        return new Context(table, session);
    }

    public static final class Context {
        private final engine.model.table.cell.TableModelCell table;

        private final DocSession session;

        Context(engine.model.table.cell.TableModelCell table, DocSession session) {
            this.table = table;
            this.session = session;
        }

        public float getAvailableWidth() {
            return table.getAvailableWidth();
        }

        public Context getPageSetup() {
            return this;
        }

        public int getLayoutType() {
            return table.getDocument().getDisplayMode();
        }

        public float getScale() {
            return app.editor.toolbar.DocumentAccess.getZoomService().getZoom(session);
        }
    }

    public static app.model.table.settings.ColumnSettings getColumnSettings(engine.model.table.cell.TableModelCell table, DocSession session) {
        return new app.model.table.settings.ColumnSettings(table);
    }

    /** Canvas of the paragraph at offset. */
    public static engine.table.graph.GraphPreview getViewAt(DocSession session, long offset) {
        return new engine.table.graph.GraphPreview(engine.wp.edit.LayoutUtil.getParagraphView(session, offset, false));
    }

    /** Ruler of canvas view: its paragraph. */
    public static Object getRuler(Object owner, engine.table.graph.GraphPreview view) {
        return view.getPara();
    }
}
