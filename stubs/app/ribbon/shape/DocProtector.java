package app.ribbon.shape;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.ribbon.model.protect.ProtectionUtil;

/**
 * Stand-in for the engine's document protector as the web editor calls it, over the program's
 * document protection (app.ribbon.model.protect.ProtectionUtil): protecting with a password also
 * keeps the password's key (document setting "protectKey", read by ParagraphSettings.getCryptKey),
 * which compareKey checks a password against; locked text is a range everyone may edit.
 */
public final class DocProtector {
    private DocProtector() {
    }

    private static int key(String password) {
        return password.hashCode() | 1;
    }

    /** 0 when password matches the document's password key key, else 1 (never matches without a password key). */
    public static int compareKey(String password, int key) {
        return key != 0 && password != null && key(password) == key ? 0 : 1;
    }

    /** Protects the document with mode type and password password (empty for none). */
    public static void protect(DocSession session, int type, String password, boolean[] sections, Object ranges) {
        ProtectionUtil.protect(session, type, password, sections, ranges);
        session.getDocument().setSetting("protectKey", password == null || password.isEmpty() ? null : key(password));
    }

    /** Puts text text at range ({start, end}); that text becomes a region everyone may edit. */
    public static void insertLockedText(DocSession session, String text, long[] range) {
        DocumentCore doc = session.getDocument();
        if (!text.isEmpty()) {
            doc.insertText(range[0], 0, text, null);
        }
        ProtectionUtil.addEditRange(doc, ProtectionUtil.EVERYONE, (int) range[0], (int) (range[1] + text.length()));
    }
}
