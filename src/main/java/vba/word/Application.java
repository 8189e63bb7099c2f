/*
 * Extends Application2 with word-processor views: the document collection, the active text
 * document and the find and replace dialog. Each getter builds a new wrapper on every call, so
 * results are not cached and should not be compared by identity.
 */
package vba.word;

import application.Application2;
import application.workbooks.Workbook;
import application.workbooks.workbook.documents.Document;

import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * Macro application object of the word processor: the document collection and the current document.
 */
public class Application extends Application2 {
    public Application(AppContext2 context) {
        super(context);
    }

    public Documents getDocuments() {
        return new Documents(this);
    }

    /** The current text document; null if the current window is not a text document. */
    public Document getActiveDocument() {
        Workbook book = getWorkbooks().getActiveWorkbook();
        // Also null when no workbook is active.
        return book != null && book.getWindow().type == FocusPanel.TEXT ? new Document(this, book) : null;
    }

    /** The find and replace dialog (the one 编辑 > 查找 opens): macros set its find text and replacement text through it. */
    public vba.word.dialog.FindReplaceDialog getFindReplaceDialog() {
        // A new wrapper on each call, with this as both parent and application.
        return new vba.word.dialog.FindReplaceDialog(this, this,
            new gui.tools.preview.GraphPreview(g.a4.e.findreplace.FindReplaceDialog.class), 0);
    }
}
