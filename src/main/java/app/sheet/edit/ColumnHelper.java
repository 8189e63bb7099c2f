package app.sheet.edit;

import app.model.workbook.Book;

/**
 * 合并前的准备：让工作簿的视图按现在的格式重画。
 */
final class ColumnHelper {
    private ColumnHelper() {
    }

    static void refresh(Book book) {
        ((app.core.model.Workbook2) book).refresh();
    }
}
