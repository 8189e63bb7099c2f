package app.editor.input;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.EditorContext;
import emo.system.FocusPanel;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * 文字文档视图的鼠标处理：单击、双击（在视图自己处理之后）交给 SelectionMouseHandler，按下交给 ShortcutMouseHandler，
 * 移动、进出和滚轮交给定鼠标指针的 EditorContext（每个视图一套）。
 */
public final class ViewMouse {
    private ViewMouse() {
    }

    private static boolean installed;

    /** 开始处理所有文字文档视图中的鼠标（只装一次：程序可能不止一次建立主窗口）。 */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            MouseEvent m = (MouseEvent) e;
            Object[] handlers = handlers(m.getComponent());
            if (handlers != null && m.getID() == MouseEvent.MOUSE_CLICKED) {
                // 在视图自己的插入点处理完这次单击之后
                SwingUtilities.invokeLater(() -> ((SelectionMouseHandler) handlers[0]).mouseClicked(m));
            } else if (handlers != null && m.getID() == MouseEvent.MOUSE_PRESSED) {
                ((ShortcutMouseHandler) handlers[1]).handleMouse(m);
            } else if (handlers != null && m.getID() != MouseEvent.MOUSE_RELEASED && m.getID() != MouseEvent.MOUSE_DRAGGED) {
                ((EditorContext) handlers[2]).handle(m);
            }
        }, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    }

    /** 视图 c 的处理者，c 不是文字文档的视图时为 null。 */
    private static Object[] handlers(java.awt.Component c) {
        FocusPanel window = c instanceof JTextComponent ? (FocusPanel) SwingUtilities.getAncestorOfClass(FocusPanel.class, c) : null;
        if (window == null || window.type != FocusPanel.TEXT || window.getView() != c) {
            return null;
        }
        JTextComponent view = (JTextComponent) c;
        if (view.getClientProperty(ViewMouse.class) == null) {
            DocumentCore doc = (DocumentCore) window.document;
            doc.setCaret(view.getCaret());
            DocSession session = new DocSession(doc);
            view.putClientProperty(ViewMouse.class, new Object[] {new SelectionMouseHandler(session), new ShortcutMouseHandler(session),
                new EditorContext(view, session)});
        }
        return (Object[]) view.getClientProperty(ViewMouse.class);
    }
}
