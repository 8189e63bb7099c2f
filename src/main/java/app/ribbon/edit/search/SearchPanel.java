/*
 * Mirrors the searchPane document setting in the open field. The constructor reads it once, and
 * close writes false back to both.
 */
package app.ribbon.edit.search;

import app.document.model.core.DocumentCore;

/**
 * State of a text document's find pane (kept in document setting searchPane): open is whether it is open, cross whether find spans selections.
 */
public class SearchPanel {
    private final DocumentCore doc;

    public boolean open;

    public SearchPanel(DocumentCore doc) {
        this.doc = doc;
        // Only Boolean.TRUE counts as open; a missing or non-Boolean setting reads as closed.
        open = Boolean.TRUE.equals(doc.getSetting("searchPane"));
    }

    public void close() {
        doc.setSetting("searchPane", open = false);
    }
}
