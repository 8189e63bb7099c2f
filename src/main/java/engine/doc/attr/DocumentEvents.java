package engine.doc.attr;

import app.document.model.core.DocumentCore;
import emo.doors.ChartDocument;

/**
 * 文档事件：把文档属性的改动通知给文档。
 */
public final class DocumentEvents {
    /** 事件类型：文档属性改变，value 为改动集的句柄（DocPropertyReader.encodeValue）。 */
    public static final int ATTRIBUTES_CHANGED = 1;

    private DocumentEvents() {
    }

    /**
     * 在视图 view 中向文档 document 发出事件 type（子类型 sub，数据 value）。
     */
    public static void post(DocumentCore document, ChartDocument view, int type, int sub, Integer value) {
        if (type == ATTRIBUTES_CHANGED) {
            document.setHandle(value);
        }
    }
}
