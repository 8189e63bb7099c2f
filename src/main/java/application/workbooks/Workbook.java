/*
 * Wraps one document window for macros, reading name, path and modified state through Document2 on
 * each call instead of caching them. Saving and closing first fire before-save or before-close
 * through Application2.fire and stop if a listener cancels; closing with saving fires
 * before-close, then before-save. For spreadsheets it wraps the active sheet and adds sheets,
 * notifying its own workbook listeners, which last as long as Workbooks keeps this wrapper.
 */
package application.workbooks;

import application.Application2;
import application.event.WorkbookEvent;
import application.event.WorkbookListener;
import application.workbooks.workbook.worksheets.Worksheet;

import app.core.model.Workbook2;

import emo.doors.Document2;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.List;

import vba.office.OfficeBaseImpl;

/**
 * An open document (workbook) as macros see it: name, file, save and close; worksheets of a spreadsheet.
 */
public class Workbook extends OfficeBaseImpl {
    private final FocusPanel window;

    /**
     * Per-wrapper list; Workbooks hands out one wrapper per window, so listeners added here reach
     * every later caller.
     */
    private final List<WorkbookListener> listeners = new ArrayList<WorkbookListener>();

    Workbook(Application2 app, FocusPanel window) {
        super(app, app);
        this.window = window;
    }

    public FocusPanel getWindow() {
        return window;
    }

    public Document2 getDocument2() {
        return Document2.of(window, "");
    }

    public String getName() {
        return window.getDisplayName();
    }

    /** Full path of the file; the name for a document never saved. */
    public String getFullName() {
        // A never-saved document gives its display name, otherwise the file path.
        return getDocument2().isNew() ? getName() : getDocument2().getFilePath();
    }

    /** Full path of the file, or "" if never saved. */
    public String getAbsolutePath() {
        return getDocument2().getFilePath();
    }

    public boolean isSaved() {
        return !getDocument2().isModified();
    }

    public void setSaved(boolean saved) {
        // setSaved(true) clears the modified flag and setSaved(false) sets it; setModifiedFlag
        // takes the opposite sense.
        getDocument2().setModified(!saved);
    }

    public void setModifiedFlag(boolean modified) {
        getDocument2().setModified(modified);
    }

    /**
     * Saves (a new document picks a file first); returns false if the before-save event is cancelled, the user cancels, or writing fails.
     */
    public boolean save() {
        AppContext2 app = ((Application2) getApplication()).mainControl;
        // The || short-circuits: if before-save is cancelled, saveDocument is never called.
        if (!((Application2) getApplication()).fire(2, window) || !app.fileCommands.saveDocument(getDocument2(), 1)) {
            return false;
        }
        // After a successful write the document is marked unmodified.
        setSaved(true);
        return true;
    }

    /**
     * Closes the window (saving first if save is true); returns false if the before-close event is cancelled or saving fails.
     */
    public boolean close(boolean save) {
        // Before-close fires first; with save true, save then fires before-save, and a cancelled
        // or failed save stops the close.
        if (!((Application2) getApplication()).fire(6, window) || save && !save()) {
            return false;
        }
        AppContext2 app = ((Application2) getApplication()).mainControl;
        // Returns whatever closeEntry reports for the window's entry.
        return app.getAppManager().closeEntry(window, app.getAppManager().findEntry(window), false);
    }

    /** The active worksheet of a spreadsheet; null if not a spreadsheet. */
    public Worksheet getActiveSheet() {
        // Null for text and presentation documents, whose document is not a Workbook2.
        return window.document instanceof Workbook2 ? new Worksheet(getApplication(), this, ((Workbook2) window.document).getActiveSheet()) : null;
    }

    /** Adds worksheet name at the end of the spreadsheet and notifies workbook listeners (type 6). */
    public Worksheet addWorksheet(String name) {
        // Requires a spreadsheet: the unchecked cast fails for other documents.
        Worksheet sheet = new Worksheet(getApplication(), this, ((Workbook2) window.document).addSheet(name));
        // The window is refreshed before listeners are told, so they see the new sheet in place.
        window.refresh();
        WorkbookEvent event = new WorkbookEvent(this, 6, sheet);
        // Listeners get a copy of the list, so they may add listeners while being notified.
        for (WorkbookListener l : new ArrayList<WorkbookListener>(listeners)) {
            l.bookChanged(event);
        }
        return sheet;
    }

    public void addWorkbookListener(WorkbookListener listener) {
        listeners.add(listener);
    }
}
