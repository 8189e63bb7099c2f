/*
 * Sends pane commands to the active document window. It also holds a package-visible drag state,
 * which getStatus reduces to 0 or 1.
 */
package emo.system;

import app.document.model.core.DocumentCore;

/**
 * Commands of panes (Sciedu panel etc.): go to the current document window's result callback (recorded and run by the
 * document model), and keeps the object being dragged in a pane (state 1 when there is one; the pane shows no tips).
 */
public class CommandCenter {
    private final AppContext2 app;
    Object dragState;

    CommandCenter(AppContext2 app) {
        this.app = app;
    }

    /** Runs command code/sub (data data) on the current document and returns its reply; null without document. */
    public Object doSpecial(int code, int sub, int flag, Object data) {
        FocusPanel doc = app.getActiveDocument();
        // The window's onDialogResult produces the reply; with no active window nothing runs.
        return doc == null ? null : doc.onDialogResult(data, code, sub);
    }

    public Object perform(int code, int sub, int flag, Object data, int x, int y) {
        return doSpecial(code, sub, flag, data);
    }

    public int getStatus() {
        // dragState is set from within the package, and any non-null object counts as state 1.
        return dragState == null ? 0 : 1;
    }

    /** With text selected in the current text document, it can be saved as material (template). */
    public boolean canMakeTemplate() {
        FocusPanel doc = app.getActiveDocument();
        // The TEXT type check comes first, so the DocumentCore casts only run on text documents. A
        // bare caret (start equal to end) gives false.
        return doc != null && doc.type == FocusPanel.TEXT
            && ((DocumentCore) doc.document).getSelectionEnd() > ((DocumentCore) doc.document).getSelectionStart();
    }
}
