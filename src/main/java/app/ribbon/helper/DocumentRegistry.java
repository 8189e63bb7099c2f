package app.ribbon.helper;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.doors.ChartDocument;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 文字文档和显示它的视图（ChartDocument）的对应：登记过的按登记，其他按视图的窗口。
 */
public class DocumentRegistry {
    private final Map<ChartDocument, DocumentCore> docs = new WeakHashMap<ChartDocument, DocumentCore>();

    public synchronized void register(DocumentCore doc, ChartDocument view) {
        docs.put(view, doc);
    }

    public synchronized void remove(ChartDocument view) {
        docs.remove(view);
    }

    /** 登记的视图 view 的文档，没有时为 null。 */
    public synchronized DocumentCore lookup(ChartDocument view) {
        return docs.get(view);
    }

    /** 视图 view（ChartDocument，其他对象没有文字文档）的文字文档，没有时为 null。 */
    public DocumentCore findDocument(Object view) {
        if (!(view instanceof ChartDocument)) {
            return null;
        }
        DocumentCore doc = lookup((ChartDocument) view);
        return doc != null || ((ChartDocument) view).window == null || !(((ChartDocument) view).window.document instanceof DocumentCore)
            ? doc : (DocumentCore) ((ChartDocument) view).window.document;
    }

    /** 文档的编辑会话，文档不在窗口中时为 null。 */
    public DocSession findSession(DocumentCore doc) {
        DocSession session = new DocSession(doc);
        return session.getContainer() == null ? null : session;
    }
}
