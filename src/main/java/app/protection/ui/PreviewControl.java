package app.protection.ui;

import app.editor.toolbar.DocSession;

/**
 * Owner of the user list (ProtectionPanel): when a user item in the list changes editable ranges, gets the selection and refreshes the checked states.
 */
public interface PreviewControl {
    /** Segments of the selection {start, end, ...}, or null without a text document. */
    long[] getSelectionRanges();

    /** Reloads the editable ranges (when reload is true) and updates each user item's checked state from the selection. */
    void refreshState(DocSession session, boolean reload);
}
