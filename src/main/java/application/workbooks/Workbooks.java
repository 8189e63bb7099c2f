package application.workbooks;

import application.Application2;

import emo.doors.Document2;
import emo.system.FocusPanel;

import java.util.Map;
import java.util.WeakHashMap;

import vba.office.OfficeBaseImpl;

/**
 * Workbooks open in the program (one per document window: text documents, spreadsheets and presentations).
 */
public class Workbooks extends OfficeBaseImpl {
    private final Map<FocusPanel, Workbook> books = new WeakHashMap<FocusPanel, Workbook>();

    public Workbooks(Application2 app) {
        super(app, app);
    }

    /** Workbook of document window window; null if window is null. */
    public synchronized Workbook getWorkbook(FocusPanel window) {
        return window == null ? null : books.computeIfAbsent(window, w -> new Workbook((Application2) getApplication(), w));
    }

    /** Workbook of document doc; null if doc is null. */
    public Workbook getWorkbook(Document2 doc) {
        return doc == null ? null : getWorkbook(doc.getView());
    }

    /** Workbook whose name or full path is name, or null if not open. */
    public Workbook getWorkbook(String name) {
        for (FocusPanel window : ((Application2) getApplication()).mainControl.getMainFrame().getDocumentWindows()) {
            Workbook book = getWorkbook(window);
            if (name.equals(book.getName()) || name.equals(book.getFullName())) {
                return book;
            }
        }
        return null;
    }

    /** Workbook of the current document, or null. */
    public Workbook getActiveWorkbook() {
        return getWorkbook(((Application2) getApplication()).mainControl.getActiveDocument());
    }
}
