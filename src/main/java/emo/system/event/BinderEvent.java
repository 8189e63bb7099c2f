package emo.system.event;

import emo.doors.Document2;
import emo.system.FocusPanel;

/**
 * 文档集（打开的文档）的一个事件：事件号、文档和它的窗口。
 */
public class BinderEvent {
    private final int id;

    private final Document2 document;

    private final FocusPanel window;

    /**
     * @param document 事件的文档，与文档无关时为 null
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
        return "BinderEvent[" + id + "," + document + "]";
    }
}
