package vba.word;

import application.Application2;
import application.workbooks.Workbook;
import application.workbooks.workbook.documents.Document;

import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * 文字处理的宏应用程序对象：文档集合和当前文档。
 */
public class Application extends Application2 {
    public Application(AppContext2 context) {
        super(context);
    }

    public Documents getDocuments() {
        return new Documents(this);
    }

    /** 当前的文字文档；当前窗口不是文字文档时为 null。 */
    public Document getActiveDocument() {
        Workbook book = getWorkbooks().getActiveWorkbook();
        return book != null && book.getWindow().type == FocusPanel.TEXT ? new Document(this, book) : null;
    }

    /** 查找和替换对话框（编辑 > 查找打开的那一个）：宏经它设置查找内容和替换为的文字。 */
    public vba.word.dialog.FindReplaceDialog getFindReplaceDialog() {
        return new vba.word.dialog.FindReplaceDialog(this, this,
            new gui.tools.preview.GraphPreview(g.a4.e.findreplace.FindReplaceDialog.class), 0);
    }
}
