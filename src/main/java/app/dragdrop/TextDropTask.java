package app.dragdrop;

import app.core.model.Workbook2;

import emo.doors.CellRange;
import emo.doors.Document2;
import emo.doors.undo.UndoableAction;

import java.util.Vector;

/**
 * 把拖放的文字读入工作表：从 (row, col) 起按行、按制表符放入单元格，记入窗口的撤销记录（名称为 title）。
 */
public class TextDropTask {
    private final Document2 document;
    private final int sheetIndex, row, col;
    private final String text, title;

    public TextDropTask(Document2 document, int sheetIndex, int row, int col, String text, String title) {
        this.document = document;
        this.sheetIndex = sheetIndex;
        this.row = row;
        this.col = col;
        this.text = text;
        this.title = title;
    }

    /** 读入（在程序 app 中）。 */
    public void execute(emo.system.AppContext2 app) {
        Workbook2 book = document.getWorkbook();
        Vector<Object> at = new Vector<Object>();
        at.add(new CellRange(row, col, row, col));
        UndoableAction undo = new UndoableAction();
        if (PasteKit.pasteString(text, null, book, book.getSheet(sheetIndex), new int[] {sheetIndex}, at, null, undo) == null) {
            undo.end();
            emo.commonkit.UndoKit.addPasteEdit(undo, book, title);
        }
    }
}
