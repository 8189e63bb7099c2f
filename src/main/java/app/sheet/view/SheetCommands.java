package app.sheet.view;

import app.core.model.Workbook2;

/**
 * 工作簿窗口中工作表的选择（工作表标签）。
 */
public class SheetCommands {
    private final Workbook2 book;

    public SheetCommands(Workbook2 book) {
        this.book = book;
    }

    /** 选定序号为 index 的工作表作为当前工作表。 */
    public void selectSheet(int index) {
        book.setActiveSheet(index);
        book.refresh();
    }

    /** 选定 indexes 中的工作表：第一张成为当前工作表（本程序一次只显示一张）。 */
    public void selectSheets(int[] indexes) {
        selectSheet(indexes[0]);
    }
}
