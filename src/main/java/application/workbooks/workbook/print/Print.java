package application.workbooks.workbook.print;

import application.workbooks.Workbook;

import core.model.control.PrintInformation;

/**
 * 一个工作簿的打印。
 */
public class Print {
    private final Workbook book;

    private final PrintInformation info;

    public Print(Workbook book) {
        this.book = book;
        info = new PrintInformation(book.getWindow());
    }

    public PrintInformation getMPrintInformation() {
        return info;
    }

    public emo.system.FocusPanel getWindow() {
        return book.getWindow();
    }

    /** 文档类型：0 电子表格，1 文字，2 演示文稿。 */
    public int getProductType() {
        return book.getWindow().type;
    }
}
