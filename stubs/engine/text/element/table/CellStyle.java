package engine.text.element.table;

/**
 * Stand-in for the engine's row style of a table: the row height (the stand-in tables have
 * automatic row heights, kept in the document setting "rowHeight.id" when set).
 */
public class CellStyle {
    private final engine.model.table.cell.TableModelCell table;

    public CellStyle(engine.model.table.cell.TableModelCell table) {
        this.table = table;
    }

    /** Row height mode: 1 automatic. */
    public int getWidthType() {
        return table.getDocument().getSetting("rowHeight." + table.getId()) == null ? 1 : 2;
    }

    public boolean isFixed() {
        return getWidthType() == 2;
    }

    public void setWidth(float height) {
        table.getDocument().setSetting("rowHeight." + table.getId(), height);
    }

    /** Table cell margins (points); see app.document.model.core.TableFormats. */
    public float getTopMargin() { return app.document.model.core.TableFormats.margins(table.getFormat())[0]; }
    public float getBottomMargin() { return app.document.model.core.TableFormats.margins(table.getFormat())[1]; }
    public float getLeftMargin() { return app.document.model.core.TableFormats.margins(table.getFormat())[2]; }
    public float getRightMargin() { return app.document.model.core.TableFormats.margins(table.getFormat())[3]; }
    /** Cell spacing (points): 0 none, -1 allowed but 0. */
    public float getCellSpacing() { Object v = table.getFormat().get("spacing"); return v instanceof Float ? (Float) v : 0; }
    /** Automatically resize to fit content. */
    public boolean isAutoFit() { return !Boolean.FALSE.equals(table.getFormat().get("autoFit")); }
    /** Table direction: 1 right to left, 0 left to right. */
    public int getDirection() { return Boolean.TRUE.equals(table.getFormat().get("rtl")) ? 1 : 0; }
    /** Table protection: 0 none, 1 lock column widths, 2 also lock rows and wrapping. */
    public int getProtection() { Object v = table.getFormat().get("protection"); return v instanceof Integer ? (Integer) v : 0; }
    public int getLockMode() { return getProtection(); }
}
