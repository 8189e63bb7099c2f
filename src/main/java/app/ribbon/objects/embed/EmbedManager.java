package app.ribbon.objects.embed;

import app.editor.toolbar.DocSession;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

/**
 * 文字文档中的嵌入对象（视图中的嵌入组件）：正在编辑的是有焦点的那个。
 */
public class EmbedManager {
    /** 会话中正在编辑的嵌入对象，没有时为 null。 */
    public Component getActive(DocSession session) {
        return focused(session.getContainer());
    }

    /** 视图 view 中有焦点的嵌入组件，没有时为 null。 */
    public static Component focused(Component view) {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return view == null || owner == null || owner == view || !javax.swing.SwingUtilities.isDescendingFrom(owner, view) ? null : owner;
    }
}
