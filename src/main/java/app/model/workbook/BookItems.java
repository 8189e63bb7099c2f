package app.model.workbook;

import emo.system.FocusPanel;

/**
 * 工作簿窗口的文档数据中工作簿的项表（如 20 修订记录）：按编号取项，项数。
 */
public class BookItems extends emo.doors.ChartDocument {
    private final Book book;

    public BookItems(FocusPanel window, Book book) {
        super(window);
        this.book = book;
    }

    /** 项表 table 中编号为 key 的项；没有时为 null。 */
    @Override
    public Object getObject(int table, int key) {
        return book.itemTable(table).get(key);
    }

    @Override
    public int getCount(int table) {
        return book.getCount(table);
    }
}
