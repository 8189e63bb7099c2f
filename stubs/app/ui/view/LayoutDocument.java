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

    /** Control id: 14 is the layout control; no others (null). */
    public Object getControl(int id) {
        return id == 14 ? control : null;
    }

    /** Adds document views infos (newly opened views). */
    public void addViews(AuthorInfo[] infos) {
        for (AuthorInfo info : infos) {
            views.add(new AuthorInfo(info.getCore(), this));
        }
    }

    /** Open document views (added by addViews). */
    public Vector<AuthorInfo> getViews() {
        return new Vector<AuthorInfo>(views);
    }

    public ViewPane getActiveFrame() {
        return AuthorInfo.of(core).getFrame();
    }

    /** Locked while the document is protected; no views can be added. */
    public boolean isLocked() {
        return app.ribbon.model.protect.ProtectionUtil.isProtected(core);
    }
}
