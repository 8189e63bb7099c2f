/*
 * Static dispatcher from event types to document updates; only ATTRIBUTES_CHANGED has an effect,
 * storing value as the document's handle, and every other type is ignored.
 */
package engine.doc.attr;

import app.document.model.core.DocumentCore;
import emo.doors.ChartDocument;

/**
 * Document events: notifies the document of changes to document attributes.
 */
public final class DocumentEvents {
    /** Event type: document attributes changed; value is the change set handle (DocPropertyReader.encodeValue). */
    public static final int ATTRIBUTES_CHANGED = 1;

    /**
     * Private constructor: the class is used only through its static method.
     */
    private DocumentEvents() {
    }

    /**
     * Fires event type (subtype sub, data value) to document in view.
     */
    public static void post(DocumentCore document, ChartDocument view, int type, int sub, Integer value) {
        if (type == ATTRIBUTES_CHANGED) {
            document.setHandle(value);
        }
    }
}
