/*
 * Static helpers that pass editing requests for a text document on to the session, the document or
 * the application context.
 */
package app.ribbon.shape;

import app.editor.toolbar.DocSession;
import emo.system.AppContext2;

/**
 * 文字文档编辑的辅助。
 */
public final class EditorUtil {
    private EditorUtil() {
    }

    /** 当前文档是否只读（文件不可写）。 */
    public static boolean isReadOnly(AppContext2 app) {
        // Only access mode 3 counts as read-only.
        return app.getAccessMode() == 3;
    }

    /** 保护文档之前：插入点离开正在编辑的嵌入对象，回到文字中。 */
    public static void prepareProtection(DocSession session) {
        session.deSelectAll();
    }

    /** 文档 doc 的默认字号（点）：没有设置字号的文字的字号。 */
    public static float getDefaultFontSize(app.document.model.core.DocumentCore doc) {
        // A null attribute set asks the reader for the size used when no font size is set.
        return doc.getAttrReader().getFontSize((app.attr.DocAttrs) null);
    }

    /** offset 所在区域（正文、页眉、页脚等）的终点。 */
    public static long getAreaEnd(app.document.model.core.DocumentCore doc, long offset) {
        return doc.storyEnd(offset);
    }

    /** 重新排版并刷新会话的视图。 */
    public static void refreshView(DocSession session) {
        // The layout is rebuilt before the session repaints, so the repaint shows the new layout.
        session.getDocument().refreshLayout();
        session.refresh();
    }

    /** 重新显示视图 editor 的选区，重新计算菜单和工具栏的状态。 */
    public static void refreshSelection(EditorView editor) {
        // The selection is redisplayed before the menu and toolbar state is recomputed.
        editor.getController().refresh();
        editor.getController().refreshState();
    }
}
