/*
 * Builds an ActiveDocument.Protect macro statement from the protection type and password and
 * passes it to the session context's macro recorder.
 */
package app.common.text.revision;

import app.editor.toolbar.DocSession;

/**
 * Records document protection while recording a macro.
 */
public final class ProtectionLog {
    private ProtectionLog() {
    }

    /** Records the macro statement that protects the current document with type type and password password. */
    public static void record(DocSession session, int type, String password, Object ranges) {
        // A null or empty password leaves out the Password part; quotes inside it are doubled, so
        // a"b is written as "a""b".
        session.getContext().recordMacro("ActiveDocument.Protect Type:=" + type
            + (password == null || password.isEmpty() ? "" : ", Password:=\"" + password.replace("\"", "\"\"") + "\""));
    }
}
