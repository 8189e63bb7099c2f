/*
 * An immutable pair of a display name and an export target. toString returns the name, so the name
 * is what shows wherever the item is rendered as text.
 */
package app.sheet.datasource.model;

/**
 * A saved database query: name and the data source it queries.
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
