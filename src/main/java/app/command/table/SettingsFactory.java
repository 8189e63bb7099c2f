package app.command.table;

/**
 * 表格命令的设置：拆分单元格之前，从单元格所在处起重排。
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
