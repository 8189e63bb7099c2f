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

    /** 行高的方式：1 自动。 */
    public int getWidthType() {
        return table.getDocument().getSetting("rowHeight." + table.getId()) == null ? 1 : 2;
    }

    public boolean isFixed() {
        return getWidthType() == 2;
    }

    public void setWidth(float height) {
        table.getDocument().setSetting("rowHeight." + table.getId(), height);
    }

    /** 表格的单元格边距（磅），见 app.document.model.core.TableFormats。 */
    public float getTopMargin() { return app.document.model.core.TableFormats.margins(table.getFormat())[0]; }
    public float getBottomMargin() { return app.document.model.core.TableFormats.margins(table.getFormat())[1]; }
    public float getLeftMargin() { return app.document.model.core.TableFormats.margins(table.getFormat())[2]; }
    public float getRightMargin() { return app.document.model.core.TableFormats.margins(table.getFormat())[3]; }
    /** 单元格间距（磅）：0 没有，-1 允许而为 0。 */
    public float getCellSpacing() { Object v = table.getFormat().get("spacing"); return v instanceof Float ? (Float) v : 0; }
    /** 自动重调尺寸以适应内容。 */
    public boolean isAutoFit() { return !Boolean.FALSE.equals(table.getFormat().get("autoFit")); }
    /** 表格方向：1 从右向左，0 从左向右。 */
    public int getDirection() { return Boolean.TRUE.equals(table.getFormat().get("rtl")) ? 1 : 0; }
    /** 表格的保护：0 无，1 锁定列宽，2 还锁定行和环绕。 */
    public int getProtection() { Object v = table.getFormat().get("protection"); return v instanceof Integer ? (Integer) v : 0; }
    public int getLockMode() { return getProtection(); }
}
