package emo.system;

import emo.doors.Document2;

/**
 * Main control of the program (AppContext2.getMainControl()): current document and UI text.
 */
public class AppControl {
    private final AppContext2 app;

    AppControl(AppContext2 app) {
        this.app = app;
    }

    /**
     * Document of the current document window, null when no document is open.
     */
    public Document2 getActiveDocument() {
        FocusPanel window = app.getActiveDocument();
        return window == null ? null : Document2.of(window, "");
    }

    /**
     * UI text id, from the message table.
     */
    public String getText(int id) {
        return IconLoader.getString(id);
    }

    /**
     * Option table (custom lists etc.) in user preferences: in sheet's node, keys are "row,col" and the first character
     * of a value marks its type (i integer, s text).
     */
    private static java.util.prefs.Preferences table(int sheet) {
        return java.util.prefs.Preferences.userNodeForPackage(AppControl.class).node("options" + sheet);
    }

    /**
     * Value (Integer or String) at row, col of option table sheet, or null.
     */
    public Object getOption(int sheet, int row, int col) {
        String value = table(sheet).get(row + "," + col, null);
        return value == null ? null : value.charAt(0) == 'i' ? (Object) Integer.valueOf(value.substring(1)) : value.substring(1);
    }

    public void setOption(int sheet, int row, int col, Object value) {
        table(sheet).put(row + "," + col, (value instanceof Integer ? "i" : "s") + value);
    }

    /**
     * Queries program state: 23 is the current workbook (null when the current document is not a workbook).
     */
    public Object query(int id, Object data) {
        Document2 doc = getActiveDocument();
        return id == 23 && doc != null ? doc.getWorkbook() : null;
    }

    public AppContext2 getAppContext() {
        return app;
    }

    /** Document of the current document window (as getActiveDocument). */
    public Document2 getDocument() {
        return getActiveDocument();
    }

    /** Program method objects: 5 refreshes text document views (app.word.view.GraphPreview); other ids give null. */
    public Object getMethods(int id) {
        return id == 5 ? new app.word.view.GraphPreview(app) : null;
    }


    /** Open files. */
    public final Files fileManager = new Files();

    public class Files {
        /** Closes the document of open file path (without saving), as the close command does. */
        public void closeFile(String path, AppControl control) {
            for (FocusPanel doc : app.getMainFrame().getDocumentWindows()) {
                if (new java.io.File(path).getAbsoluteFile().equals(new java.io.File(Document2.of(doc, "").getFilePath()).getAbsoluteFile())) {
                    app.getAppManager().closeEntry(doc, app.getAppManager().findEntry(doc), false);
                }
            }
        }
    }
}
