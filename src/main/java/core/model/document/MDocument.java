/*
 * Wraps a text document core so macros can reach it and its settings; getSettings builds a new
 * DocSettings on each call rather than keeping one.
 */
package core.model.document;

import app.document.model.core.DocumentCore;

import core.settings.doc.DocSettings;

/**
 * Text document model as macros see it.
 */
public class MDocument {
    private final DocumentCore document;

    public MDocument(DocumentCore document) {
        this.document = document;
    }

    public DocumentCore getDocument() {
        return document;
    }

    public DocSettings getSettings() {
        return new DocSettings(document);
    }
}
