package app.selection;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.system.AppControl;
import emo.system.FocusPanel;

/**
 * 文档窗口中的编辑会话：文字文档窗口的文档和插入点。
 */
public final class SelectionHelper {
    private SelectionHelper() {
    }

    /**
     * 文档窗口 window 的编辑会话；不是文字文档窗口（或为 null）时为 null。
     */
    public static DocSession sessionOf(FocusPanel window) {
        return window != null && window.type == FocusPanel.TEXT ? new DocSession((DocumentCore) window.document) : null;
    }

    /**
     * 主控 control 当前文档的编辑会话；当前文档不是文字文档时为 null。
     */
    public static DocSession getActiveSession(AppControl control) {
        return control.getActiveDocument() == null ? null : sessionOf(control.getActiveDocument().window);
    }

    /** 选定的图形中第一个有内容（文字）的，没有时为 null。 */
    public static emo.interfaces.graphics.ISolidObject findTarget(emo.interfaces.graphics.ISolidObject[] objects) {
        for (emo.interfaces.graphics.ISolidObject o : objects) {
            if (o != null && o.getDataByPointer() != null) {
                return o;
            }
        }
        return null;
    }
}
