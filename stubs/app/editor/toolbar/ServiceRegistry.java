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

    /** Service kind of document doc: 10 the layout result; no others (null). */
    public Object getModel(DocumentCore doc, int kind) {
        return kind == 10 ? new app.ribbon.layout.LayoutResult(engine.wp.layout.PageRoot.of(doc)) : null;
    }
}
