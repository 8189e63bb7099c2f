package app.ref;

import app.core.model.Workbook2;
import emo.doors.Document2;
import emo.doors.DocumentManager;

/**
 * 读出的单元格引用：工作簿名（如 "[工作簿1]"，没有时为 ""）、工作表名（没有时为 ""）、起止行列。
 */
public class CellReference {
    public String bookName = "", sheetName = "";

    public int startRow, startColumn, row, column;

    /**
     * 工作表在其工作簿中的序号；引用中没有工作表名或找不到时为 -1。
     */
    public int getSheetIndex(DocumentManager documents) {
        Document2 doc = sheetName.isEmpty() ? null : documents.getDocument(bookName + sheetName);
        Workbook2 book = doc == null ? null : doc.getWorkbook();
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equalsIgnoreCase(sheetName)) {
                return i;
            }
        }
        return -1;
    }

    /** 起始工作表的序号：引用只在一张工作表上，与 getSheetIndex 相同。 */
    public int getStartSheetIndex(DocumentManager documents) {
        return getSheetIndex(documents);
    }
}
