package app.model.table.settings;

/**
 * 表格各列的设置：表格的宽度（各列宽度之和，磅）。
 */
public class ColumnSettings {
    private final engine.model.table.cell.TableModelCell table;

    public ColumnSettings(engine.model.table.cell.TableModelCell table) {
        this.table = table;
    }

    public float getWidth() {
        return table.getTableWidth();
    }
}
