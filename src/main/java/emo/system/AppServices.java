/*
 * Implements the document manager services that the document layer calls, mostly by forwarding to
 * the shared AppContext2: its main frame, main control, action states and clipboard. Document
 * lookups walk the main frame's document windows and match sheet windows by workbook and sheet
 * name. Menu commands are located by one running index across all menus of the menu bar. The click
 * mode and HTML paste setting are held as plain fields on this object, and the same object also
 * serves as the view set.
 */
package emo.system;

import emo.doors.Document2;

import java.io.File;

/**
 * Program services: document access checks, document and menu updates, sharing, clipboard, edit mode and commands.
 */
public class AppServices implements emo.doors.DocumentManager {
    private final AppContext2 app;

    AppServices(AppContext2 app) {
        this.app = app;
    }

    /**
     * Whether the document can be accessed in mode (1 modify): not modifiable when its file exists but is not writable.
     */
    public boolean checkAccess(Document2 doc, int mode) {
        // A null or new document has no file to check, so it counts as modifiable.
        File file = doc == null || doc.isNew() ? null : new File(doc.getFilePath());
        // Only mode 1 is restricted. For example, a saved workbook whose file is read-only gives
        // false for mode 1 and true for every other mode. A file path that no longer exists on
        // disk passes the check.
        return mode != 1 || file == null || !file.exists() || file.canWrite();
    }

    /**
     * Updates doc's window after it changes.
     */
    public void update(Document2 doc, int id) {
        if (doc != null) {
            doc.window.refresh();
        }
    }

    /**
     * Updates the enabled state of menu items for the current document.
     */
    public void refresh() {
        app.getMainFrame().documentChanged();
    }

    /**
     * Sets whether the current workbook is shared with change tracking.
     */
    public void setShared(boolean shared) {
        FocusPanel doc = app.getActiveDocument();
        // Only workbook windows have change tracking; for any other document the call does
        // nothing.
        if (doc != null && doc.document instanceof app.core.model.Workbook2) {
            ((app.core.model.Workbook2) doc.document).setTrackingChanges(shared);
        }
    }

    /**
     * Clears copied or cut content from the clipboard.
     */
    public void clear(AppContext2 context) {
        // Putting an empty string selection on the system clipboard replaces whatever any program
        // put there.
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection(""), null);
    }

    /**
     * Mouse back to object selection (edit mode -5).
     */
    public void setSelectObjectMode() {
        app.setEditMode(-5);
    }

    /**
     * Runs command code on the current document.
     */
    public void execute(int code, boolean record) {
        app.dispatch(code, null, null);
    }

    /** Document of the current document window, or null. */
    public Document2 getActiveDocument() {
        return app.getMainControl().getActiveDocument();
    }

    /** Document views (getActive the current one, refresh updates). */
    public AppServices getViews() {
        // Views are served by this same object, so getViews().getActive() is the same as
        // getActive().
        return this;
    }

    /** Current document view, null without document. */
    public emo.doors.ChartDocument getActive() {
        FocusPanel window = app.getActiveDocument();
        // A new ChartDocument wraps the active window on every call.
        return window == null ? null : new emo.doors.ChartDocument(window);
    }

    /**
     * Document named key: "[book name]", "[book name]sheet name", or a sheet name in the current workbook; null when
     * none.
     */
    public Document2 getDocument(String key) {
        FocusPanel active = app.getActiveDocument();
        for (FocusPanel window : app.getMainFrame().getDocumentWindows()) {
            // Only sheet windows hold a Workbook2, so skipping other window types keeps the cast
            // below valid.
            if (window.type != FocusPanel.SHEET) {
                continue;
            }
            app.core.model.Workbook2 book = (app.core.model.Workbook2) window.document;
            String name = "[" + book.getName() + "]";
            for (int i = 0; i < book.getSheetCount(); i++) {
                String sheet = book.getSheet(i).getName();
                // For example, with book "Q1" holding sheet "Data", the keys "[q1]" and "[Q1]Data"
                // match in any window, while plain "data" matches only when Q1 is the active
                // window; case is ignored. The test sits inside the sheet loop, so a book with no
                // sheets never matches, not even by "[name]".
                if (key.equalsIgnoreCase(name) || key.equalsIgnoreCase(name + sheet) || window == active && key.equalsIgnoreCase(sheet)) {
                    return Document2.of(window, "");
                }
            }
        }
        return null;
    }

    /**
     * Runs command code (sub command sub, data data) via the current document window's result callback. kind is the
     * document kind (FocusPanel type plus 2, e.g. 3 for text); not run and null when the current window is not of that
     * kind.
     */
    public Object doSpecial(int kind, int code, int sub, Object data) {
        FocusPanel window = AppContext2.getInstance(null).getActiveDocument();
        // For example, kind 3 runs only when the active window's type is 1; any other type, or no
        // window, gives null without running anything.
        return window == null || window.type + 2 != kind ? null : window.onDialogResult(data, code, sub);
    }

    private byte clickMode;

    /**
     * Mouse click mode in text: 1 click places the caret, 2 double click selects a word (see
     * app.editor.input.SelectionMouseHandler).
     */
    public void setClickMode(byte mode) {
        clickMode = mode;
    }

    public byte getClickMode() {
        return clickMode;
    }

    /** Document of the current document window (as getActiveDocument). */
    public Document2 getDocument() {
        return getActiveDocument();
    }

    /**
     * Resets the enabled state of menu items for the current document (kinds are the command kinds to update; this
     * program updates all).
     */
    public void updateActions(int kinds) {
        refresh();
    }

    /** Notifies menu items following command states (see ActionStates.refresh). */
    public void refreshActions() {
        app.getActionStates().refresh();
    }

    /** Sets the selected state of command id (e.g. 170: "保护文档" task pane shown). */
    public void setSelected(int id, boolean on) {
        app.getActionStates().setSelected(id, on);
    }

    /**
     * Runs command id (main window menu item number, as PluginHost.getMenuData: from 32512) count times; false when no
     * such item or it is disabled.
     */
    public Object runCommand(int id, int count) {
        javax.swing.JMenuBar bar = app.getMainFrame().getJMenuBar();
        // The id becomes one index running through all menus in order. With menus of 5 and 8
        // items, id 32512 is menu 0 item 0 and id 32519 is menu 1 item 2 (7 minus 5). Ids below
        // 32512 make n negative, so the loop never runs and the result is false.
        int n = id - 32512;
        for (int i = 0; n >= 0 && i < bar.getMenuCount(); i++) {
            if (n < bar.getMenu(i).getItemCount()) {
                javax.swing.JMenuItem item = bar.getMenu(i).getItem(n);
                // JMenu.getItem gives null for separators, so the id of a separator position
                // counts as a failed command.
                if (item == null || !item.isEnabled()) {
                    return false;
                }
                for (int k = 0; k < count; k++) {
                    // doClick(0) fires the item's action without a visible press delay. A count of
                    // 0 runs nothing but still returns true.
                    item.doClick(0);
                }
                return true;
            }
            n -= bar.getMenu(i).getItemCount();
        }
        return false;
    }

    /** Sets whether menu command id is enabled. */
    public void setActionEnabled(int id, boolean on) {
        if (on) {
            app.getActionStates().enable(id);
        } else {
            app.getActionStates().disable(id);
        }
    }

    /** Document of the workbook named name, or null. */
    public Document2 find(String name) {
        // The brackets make getDocument match the workbook name only, never a bare sheet name.
        return getDocument("[" + name + "]");
    }

    private boolean htmlPaste;

    /** A new clip item. */
    public emo.system.link.ClipItem createClipItem(AppContext2 context) {
        return new emo.system.link.ClipItem(null);
    }

    /** Prefers HTML format when pasting. */
    public void pasteWithHtml(boolean on) {
        htmlPaste = on;
    }

    /** Document of the workbook named name (as find). */
    public Document2 getBinder(String name) {
        return find(name);
    }

    /** Workbook of the document named key (as getDocument), or null. */
    public app.core.model.Workbook2 findBook(String key) {
        Document2 doc = getDocument(key);
        return doc == null ? null : doc.getWorkbook();
    }

    /** Sets whether menu command id (in group group) is selected. */
    public void setActionState(int group, int id, boolean on) {
        setSelected(id, on);
    }

    /** Item index of the program clipboard. */
    public emo.system.link.ClipItem getClipItem(AppContext2 context, int index) {
        // Reads from the clipboard of the passed context, not from this object's own app.
        return context.clipboard().getClipItem(context, index);
    }
}
