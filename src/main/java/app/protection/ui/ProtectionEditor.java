/*
 * Searches the document's editable ranges for one user and selects one. setSession must be called
 * before findNextRegion, and release clears the session again, after which a search dereferences
 * null. Each search scans every entry of kind 7 in index table 0, using ProtectionUtil.userOf to
 * find the owner. It tracks the earliest matching range overall and the earliest one starting at
 * or after the caret.
 */
package app.protection.ui;

import app.editor.toolbar.DocSession;
import app.ribbon.model.protect.ProtectionUtil;
import app.text.field.entry.IndexEntry;
import emo.system.AppContext2;

/**
 * Find editable ranges: searches from the caret onward (wrapping to the start after the end) for the user's next editable range and selects it.
 */
public class ProtectionEditor {
    private final AppContext2 app;

    private DocSession session;

    public ProtectionEditor(AppContext2 app) {
        this.app = app;
    }

    public void setSession(DocSession session) {
        this.session = session;
    }

    /**
     * Selects the next editable range of userName; when userName is "每个人", finds those the current user can edit ("每个人"'s and their own).
     * If none, the status bar says so.
     */
    public void findNextRegion(String userName) {
        String me = app.getSettings().getUserName();
        boolean everyone = userName.equals(ProtectionUtil.EVERYONE);
        // The selection end serves as the caret, so a range starting exactly there is taken as the
        // next one and the current selection is skipped over.
        int caret = (int) session.getSelectionEnd();
        IndexEntry first = null, next = null;
        for (IndexEntry e : session.getDocument().getIndexTable(0).getEntries(7)) {
            String user = ProtectionUtil.userOf(e);
            // && binds tighter than ||: an entry matches when its user is userName, or when
            // searching for everyone and its user is the current user.
            if (user.equals(userName) || everyone && user.equals(me)) {
                // Ties on start offset keep the entry found first.
                first = first == null || e.getStartOffset() < first.getStartOffset() ? e : first;
                // Example: ranges starting at 10, 50 and 90 with the caret at 60 give next = 90;
                // with the caret at 95 next stays null and the search wraps to first = 10.
                if (e.getStartOffset() >= caret && (next == null || e.getStartOffset() < next.getStartOffset())) {
                    next = e;
                }
            }
        }
        IndexEntry found = next != null ? next : first;
        if (found == null) {
            app.getMainFrame().showStatus("没有可编辑的区域");
            return;
        }
        session.getDocument().select(found.getStartOffset(), found.getEndOffset());
    }

    /** No longer used: releases the document. */
    public void release() {
        session = null;
    }
}
