/*
 * Keeps an explicit map from views to documents and falls back to the document held by the view's
 * window when a view was never registered. findSession wraps a document in a new DocSession and
 * returns it only when the session has a container.
 */
package app.ribbon.helper;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.doors.ChartDocument;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Maps text documents to the views showing them (ChartDocument): registered ones by registration, others by the view's window.
 */
public class DocumentRegistry {
    /**
     * Weak keys let a view that is no longer referenced drop out without a call to remove. All
     * access goes through synchronized methods.
     */
    private final Map<ChartDocument, DocumentCore> docs = new WeakHashMap<ChartDocument, DocumentCore>();

    public synchronized void register(DocumentCore doc, ChartDocument view) {
        docs.put(view, doc);
    }

    public synchronized void remove(ChartDocument view) {
        docs.remove(view);
    }

    /** The document registered for view view, or null. */
    public synchronized DocumentCore lookup(ChartDocument view) {
        return docs.get(view);
    }

    /** The text document of view view (ChartDocument; other objects have none), or null. */
    public DocumentCore findDocument(Object view) {
        if (!(view instanceof ChartDocument)) {
            return null;
        }
        DocumentCore doc = lookup((ChartDocument) view);
        // A registered document wins. Otherwise the window's document is used only if it is a
        // DocumentCore; with no window the result is null.
        return doc != null || ((ChartDocument) view).window == null || !(((ChartDocument) view).window.document instanceof DocumentCore)
            ? doc : (DocumentCore) ((ChartDocument) view).window.document;
    }

    /** The document's edit session, or null if the document is not in a window. */
    public DocSession findSession(DocumentCore doc) {
        // A new session is built on every call, so callers never share one.
        DocSession session = new DocSession(doc);
        return session.getContainer() == null ? null : session;
    }
}
