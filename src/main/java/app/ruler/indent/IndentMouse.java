/*
 * Routes mouse input in text document views to a per-view ParagraphIndentTool and paints that tool
 * beneath the text. install registers one global AWT listener. The listener looks up the tool
 * stored in the view's client property, converts the event point to unzoomed layout coordinates
 * and forwards press, drag, release and move to the tool. Handled clicks are consumed so the view
 * does not also act on them. toolOf creates the tool on first use, gives the document the view's
 * caret and adds a zero-length highlight whose painter draws the tool; toggle switches the tool on
 * or off.
 */
package app.ruler.indent;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.system.FocusPanel;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * 文字文档视图上的段落缩进工具（每个视图一个）：工具打开时视图中的鼠标交给它（换成版面的坐标），它画在视图的文字之下。
 */
public final class IndentMouse {
    private IndentMouse() {
    }

    /**
     * Read and set only inside the synchronized install, so concurrent callers register the
     * listener once.
     */
    private static boolean installed;

    /** 开始把文字文档视图中的鼠标交给打开的缩进工具（只装一次）。 */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            // The event mask passed below limits the listener to mouse and mouse-motion events, so
            // the cast always holds.
            MouseEvent m = (MouseEvent) e;
            ParagraphIndentTool tool = m.getComponent() instanceof JTextComponent ? find((JTextComponent) m.getComponent()) : null;
            // Because && binds tighter than ||, left-button events reach the tool while it is
            // active or pending, and plain moves only while it is active.
            if (tool != null && (tool.active || tool.pending) && SwingUtilities.isLeftMouseButton(m) || tool != null && tool.active
                && m.getID() == MouseEvent.MOUSE_MOVED) {
                handle(tool, (JTextComponent) m.getComponent(), m);
            }
        }, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    private static ParagraphIndentTool find(JTextComponent view) {
        return (ParagraphIndentTool) view.getClientProperty(ParagraphIndentTool.class);
    }

    private static void handle(ParagraphIndentTool tool, JTextComponent view, MouseEvent m) {
        float zoom = tool.host.getZoom();
        // Insets are taken off before dividing by zoom, e.g. x 110 with left inset 10 at zoom 2
        // gives layout x 50.
        Point at = new Point(Math.round((m.getX() - view.getInsets().left) / zoom), Math.round((m.getY() - view.getInsets().top) / zoom));
        switch (m.getID()) {
            case MouseEvent.MOUSE_MOVED:
                tool.updateHover(at.x, at.y);
                return;
            case MouseEvent.MOUSE_PRESSED:
                // Only the press also passes the document position under the raw view point; drag
                // and release get layout coordinates alone.
                tool.onMousePressed(view.viewToModel2D(m.getPoint()), at);
                break;
            case MouseEvent.MOUSE_DRAGGED:
                tool.onMouseDragged(at);
                break;
            case MouseEvent.MOUSE_RELEASED:
                tool.onMouseReleased(at);
                break;
            default:
                return;
        }
        // Moves return early and other event types hit default, so only press, drag and release
        // are consumed.
        m.consume();
    }

    /** 文字文档视图 view 的缩进工具（第一次时建立），view 不是文字文档的视图时为 null。 */
    public static ParagraphIndentTool toolOf(JTextComponent view) {
        FocusPanel window = view == null ? null : (FocusPanel) SwingUtilities.getAncestorOfClass(FocusPanel.class, view);
        // Only the main view of a text document window gets a tool; other text components give
        // null.
        if (window == null || window.type != FocusPanel.TEXT || window.getView() != view) {
            return null;
        }
        if (find(view) == null) {
            ParagraphIndentTool tool = new ParagraphIndentTool(new DocSession((DocumentCore) window.document));
            ((DocumentCore) window.document).setCaret(view.getCaret());
            view.putClientProperty(ParagraphIndentTool.class, tool);
            try {
                // A zero-width highlight at 0 makes the highlighter call this painter on every
                // repaint, so the tool is drawn in the highlight layer under the text.
                view.getHighlighter().addHighlight(0, 0, new Highlighter.HighlightPainter() {
                    public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
                        Graphics t = g.create();
                        // Translating by the insets matches the inset subtraction in handle,
                        // keeping painting and mouse coordinates aligned.
                        t.translate(c.getInsets().left, c.getInsets().top);
                        tool.paint(t);
                        t.dispose();
                    }
                });
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        }
        return find(view);
    }

    /** 打开或关上文档窗口 doc 的缩进工具（工具在插入点所在的段落上）。 */
    public static void toggle(FocusPanel doc) {
        ParagraphIndentTool tool = toolOf((JTextComponent) doc.getView());
        if (tool.active) {
            tool.deactivate();
        } else {
            tool.activate();
        }
    }
}
