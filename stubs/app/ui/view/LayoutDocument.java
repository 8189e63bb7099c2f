package app.ui.view;

import app.document.model.core.DocumentCore;

import java.util.Vector;

/**
 * Stand-in for the word layout engine's document: the layout control (control 14, app.edit.PreviewControl)
 * with the document's layout views and bookmarks, and the document views opened on it. A protected
 * document is locked.
 */
public class LayoutDocument {
    private final DocumentCore core;

    private final app.edit.PreviewControl control;

    private final Vector<AuthorInfo> views = new Vector<AuthorInfo>();

    LayoutDocument(DocumentCore core) {
        this.core = core;
        control = new app.edit.PreviewControl(core);
    }

    /** 控件 id：14 为版面控件，别的没有（null）。 */
    public Object getControl(int id) {
        return id == 14 ? control : null;
    }

    /** 加上文档视图 infos（新开的视图）。 */
    public void addViews(AuthorInfo[] infos) {
        for (AuthorInfo info : infos) {
            views.add(new AuthorInfo(info.getCore(), this));
        }
    }

    /** 打开的文档视图（addViews 加上的）。 */
    public Vector<AuthorInfo> getViews() {
        return new Vector<AuthorInfo>(views);
    }

    public ViewPane getActiveFrame() {
        return AuthorInfo.of(core).getFrame();
    }

    /** 文档受保护时锁定，不能加视图。 */
    public boolean isLocked() {
        return app.ribbon.model.protect.ProtectionUtil.isProtected(core);
    }
}
