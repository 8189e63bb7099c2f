package app.protect.doc.revision;

import app.editor.toolbar.DocSession;

/**
 * Stand-in for the engine's protection of tracked changes: while the document is protected its
 * changes stay tracked (the track-changes switch is kept on).
 */
public final class RevisionProtector {
    private RevisionProtector() {
    }

    public static void applyProtection(DocSession session, int type, String password, boolean[] sections) {
        session.getDocument().setTrackRevisions(true);
    }
}
