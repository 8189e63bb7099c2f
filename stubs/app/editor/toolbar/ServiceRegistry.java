package app.editor.toolbar;

import app.document.model.core.DocumentCore;

/**
 * Stand-in for the editor's registry of per-document services; the web editor asks it for the
 * result of the document's layout (kind 10, app.ribbon.layout.LayoutResult).
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    /** 文档 doc 的服务 kind：10 版面的结果，其他没有（null）。 */
    public Object getModel(DocumentCore doc, int kind) {
        return kind == 10 ? new app.ribbon.layout.LayoutResult(engine.wp.layout.PageRoot.of(doc)) : null;
    }
}
