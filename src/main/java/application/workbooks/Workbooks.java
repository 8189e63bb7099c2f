/*
 * Maps document windows to their Workbook wrappers so each window has one wrapper and its
 * listeners survive between calls. Lookup by window is the core; lookup by Document2 goes through
 * its view, by name scans the main frame's windows, and the active lookup uses the current
 * document.
 */
package application.workbooks;

import application.Application2;

import emo.doors.Document2;
import emo.system.FocusPanel;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import vba.office.OfficeBaseImpl;

/**
 * Workbooks open in the program (one per document window: text documents, spreadsheets and presentations).
 */
public class Workbooks extends OfficeBaseImpl {
    /**
     * Weak keys let an entry go once its window is collected; the value is a weak reference
     * because a Workbook holds its window strongly, and a strong value would keep the key alive.
     */
    private final Map<FocusPanel, WeakReference<Workbook>> books = new WeakHashMap<FocusPanel, WeakReference<Workbook>>();

    public Workbooks(Application2 app) {
        super(app, app);
    }

    /** Workbook of document window window; null if window is null. */
    public synchronized Workbook getWorkbook(FocusPanel window) {
        if (window == null) {
            return null;
        }
        WeakReference<Workbook> ref = books.get(window);
        Workbook book = ref == null ? null : ref.get();
        // A missing or cleared reference creates a new wrapper, which starts with no listeners.
        if (book == null) {
            book = new Workbook((Application2) getApplication(), window);
            books.put(window, new WeakReference<Workbook>(book));
            // The window holds its workbook, so listeners on it live as long as the window
            window.putClientProperty(Workbook.class, book);
        }
        return book;
    }

    /** Workbook of document doc; null if doc is null. */
    public Workbook getWorkbook(Document2 doc) {
        return doc == null ? null : getWorkbook(doc.getView());
    }

    /** Workbook whose name or full path is name, or null if not open. */
    public Workbook getWorkbook(String name) {
        // Scans in window order and returns the first match; name must not be null, and every
        // window visited gets a cached wrapper.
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
