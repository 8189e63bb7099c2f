/*
 * Asks the application context for its active document window and returns that window's view as a
 * text component, but only when the window exists and is a text document.
 */
package app.editor.host;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import javax.swing.text.JTextComponent;

/**
 * The editor in the program.
 */
public final class EditorHost {
    private EditorHost() {
    }

    /** Edit view of the current text document window, null when the current window is not a text document. */
    public static JTextComponent getCurrentEditor() {
        FocusPanel window = AppContext2.getInstance(null).getActiveDocument();
        return window != null && window.type == FocusPanel.TEXT ? (JTextComponent) window.getView() : null;
    }
}
