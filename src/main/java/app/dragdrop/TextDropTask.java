/*
 * Pastes dropped text into a sheet as one undoable step. execute wraps the target cell in a
 * one-cell range and lets PasteKit.pasteString split the text into cells from there. Only when
 * that call returns null does it close the undo action and register it under title.
 */
package app.dragdrop;

import app.core.model.Workbook2;

import emo.doors.CellRange;
import emo.doors.Document2;
import emo.doors.undo.UndoableAction;

import java.util.Vector;

/**
 * Reads dropped text into a sheet: from (row, col) by lines and tabs into cells, recorded in the window's undo history (named title).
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

    /** Reads it in (in program app). */
    public void execute(emo.system.AppContext2 app) {
        Workbook2 book = document.getWorkbook();
        // pasteString takes its target positions as a Vector of ranges; the single cell (row, col)
        // is the top left of the paste.
        Vector<Object> at = new Vector<Object>();
        at.add(new CellRange(row, col, row, col));
        UndoableAction undo = new UndoableAction();
        // A non-null result skips closing and registering the undo action, so that drop adds
        // nothing to the history.
        if (PasteKit.pasteString(text, null, book, book.getSheet(sheetIndex), new int[] {sheetIndex}, at, null, undo) == null) {
            undo.end();
            emo.commonkit.UndoKit.addPasteEdit(undo, book, title);
        }
    }
}
