package app.find.appname;

/**
 * 名称管理器表格中名称以外各列的单元格。
 */
class PageMetrics extends NameCellRenderer {
    PageMetrics(NameManagerDialog owner) {
        super(owner);
    }
}
