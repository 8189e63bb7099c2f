/*
 * Renders the other columns exactly as NameCellRenderer does, adding nothing.
 */
package app.find.appname;

/**
 * Cells of the name manager's table in columns other than the name.
 */
class PageMetrics extends NameCellRenderer {
    PageMetrics(NameManagerDialog owner) {
        super(owner);
    }
}
