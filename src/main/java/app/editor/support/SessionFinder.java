package app.editor.support;

import app.editor.toolbar.DocSession;
import emo.system.FocusPanel;

import java.awt.Component;

/**
 * 找出显示在某个视图中的文字文档的会话。
 */
public final class SessionFinder {
    private SessionFinder() {
    }

    /** 视图 view 所在的文字文档窗口的会话，不在文字文档窗口中时为 null。 */
    public static DocSession findSession(Component view) {
        FocusPanel window = (FocusPanel) javax.swing.SwingUtilities.getAncestorOfClass(FocusPanel.class, view);
        return window == null || window.type != FocusPanel.TEXT ? null
            : new DocSession((app.document.model.core.DocumentCore) window.document);
    }
}
