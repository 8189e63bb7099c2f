package app.core.model;

/**
 * 工作簿所在的程序：它的当前文档就是这个工作簿。
 */
public class BookApplication {
    private final Workbook2 book;

    BookApplication(Workbook2 book) {
        this.book = book;
    }

    public Workbook2 getActiveDocument() {
        return book;
    }
}
