package app.sheet.datasource.model;

/**
 * 保存的数据库查询：名称和它查询的数据源。
 */
public class SavedQueryItem {
    private final String name;

    private final ExportTarget target;

    public SavedQueryItem(String name, ExportTarget target) {
        this.name = name;
        this.target = target;
    }

    public ExportTarget getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return name;
    }
}
