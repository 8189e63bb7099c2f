/*
 * An immutable holder, set once at construction, of an event id plus the document and window that
 * the event concerns.
 */
package emo.system.event;

import emo.doors.Document2;
import emo.system.FocusPanel;

/**
 * An event of the binder (open documents): event id, document and its window.
 */
public class BinderEvent {
    private final int id;

    private final Document2 document;

    private final FocusPanel window;

    /**
     * @param document document of the event, null when no document is involved
     */
    public BinderEvent(int id, Document2 document, FocusPanel window) {
        this.id = id;
        this.document = document;
        this.window = window;
    }

    public int getID() {
        return id;
    }

    public Document2 getDocument() {
        return document;
    }

    public FocusPanel getFocusPanel() {
        return window;
    }

    @Override
    public String toString() {
        // Shows the id and document but not the window; a null document prints as "null".
        return "BinderEvent[" + id + "," + document + "]";
    }
}
