package core.text.model.doc;

import app.document.model.core.DocumentCore;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the word processor's undo manager of one document (the undo host of its editing
 * session): one per document.
 */
public class EioUndoManager extends engine.app.model.doc.EditorDialog {
    private static final Map<DocumentCore, EioUndoManager> MANAGERS = new WeakHashMap<DocumentCore, EioUndoManager>();

    public static synchronized EioUndoManager of(DocumentCore doc) {
        return MANAGERS.computeIfAbsent(doc, d -> new EioUndoManager());
    }
}
