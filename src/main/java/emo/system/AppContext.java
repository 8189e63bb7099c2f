/*
 * Base of the program environment: it keeps the macro recording state and the protection manager,
 * and forwards most queries to AppContext2 by casting this. Every method that casts works only
 * when the object really is an AppContext2, and otherwise throws ClassCastException. Recorded
 * statements collect in a list that nothing here clears.
 */
package emo.system;

import java.util.List;

import java.util.ArrayList;

import app.model.NameTable;

import app.core.model.Workbook2;

/**
 * Base of the program environment: window, macro recording state.
 */
public class AppContext {
    /** Run mode: above 0 means embedded, options only for the desktop program are hidden. */
    public static int mode;

    private boolean recording;

    private final List<String> macro = new ArrayList<String>();

    /**
     * Main window (it arranges the document windows in it).
     */
    public MainFrame getMainView() {
        return ((AppContext2) this).getMainFrame();
    }

    /**
     * Whether a macro is being recorded.
     */
    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Records a statement while recording a macro.
     */
    public void recordMacro(String statement) {
        // Appends whatever the recording flag says; this class only stores the flag.
        macro.add(statement);
    }

    /**
     * Recorded macro statements.
     */
    public List<String> getMacro() {
        // Returns the live list, so callers see later statements and can change it.
        return macro;
    }

    /**
     * Object name table of the current document; null when it is not a workbook.
     */
    public NameTable getNameManager() {
        FocusPanel doc = ((AppContext2) this).getActiveDocument();
        // Also null when there is no active document.
        return doc != null && doc.document instanceof Workbook2 ? ((Workbook2) doc.document).getNameTable() : null;
    }

    private final ProtectionManager protectionManager = new ProtectionManager();

    /** Security control of the document (flag bits and passwords). */
    public ProtectionManager getProtectionManager() {
        return protectionManager;
    }

    /** Program objects: 15 is the current document's part (null without document); other ids give null. */
    public Object getObject(int id, Object key) {
        // key is not used, and any id other than 15 gives null.
        return id == 15 ? emo.commonkit.DocumentUtil.findPart(getDocumentManager().getDocument()) : null;
    }

    /** View of the current document, null without document. */
    public ActiveView getActiveView() {
        emo.doors.Document2 doc = getDocumentManager().getDocument();
        // A new ActiveView is built on every call.
        return doc == null ? null : new ActiveView(doc);
    }

    /** Document view: model is the document shown. */
    public static class ActiveView {
        public final emo.doors.Document2 model;

        ActiveView(emo.doors.Document2 model) {
            this.model = model;
        }
    }

    /** Program services (AppContext2's security). */
    public AppServices getDocumentManager() {
        // getDocumentManager and getActionManager return the same services object; AppContext2
        // overrides both to return it directly.
        return ((AppContext2) this).security;
    }

    public AppServices getActionManager() {
        return ((AppContext2) this).security;
    }

    /** Program type (AppContext2.appType). */
    public int getAppType() {
        // Reads the static field, so every environment in the process shares the value.
        return AppContext2.appType;
    }

    /** Program options (as AppContext2.getPreferences). */
    public emo.doors.settings.DocumentSettings getPreferences() {
        return ((AppContext2) this).getSettings();
    }
}
