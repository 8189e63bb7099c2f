package app.ribbon.edit.search;

import app.document.model.core.DocumentCore;

/**
 * 文字文档的查找窗格的状态（记在文档设置 searchPane 中）：open 为是否打开，cross 为是否跨选区查找。
 */
public class SearchPanel {
    private final DocumentCore doc;

    public boolean open;

    public SearchPanel(DocumentCore doc) {
        this.doc = doc;
        open = Boolean.TRUE.equals(doc.getSetting("searchPane"));
    }

    public void close() {
        doc.setSetting("searchPane", open = false);
    }
}
