package app.editor.toolbar;

import app.document.model.core.DocumentCore;
import app.editor.input.CursorController;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;

/**
 * 一个文字视图的编辑器：鼠标所在处决定鼠标命令（文字上 0，按住 Ctrl 在域上 10 即可点击，在图片上 -1），
 * 滚轮的滚动状态，以及据此选指针的 CursorController。它自己也是滚轮处理者、鼠标处理者和命令状态。
 */
public class EditorContext {
    private final JTextComponent view;

    private final DocSession session;

    private final CursorController cursor;

    private int command = -1, direction;

    /** 最近一次滚动滚轮的时刻（毫秒），此后 300 毫秒内算正在滚动。 */
    private long scrolledAt;

    public EditorContext(JTextComponent view, DocSession session) {
        this.view = view;
        this.session = session;
        cursor = new CursorController(this);
    }

    public DocSession getSession() {
        return session;
    }

    public CursorController getCursorManager() {
        return cursor;
    }

    public EditorContext getWheelHandler() {
        return this;
    }

    public EditorContext getMouseHandler() {
        return this;
    }

    public EditorContext getCommandState() {
        return this;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    /** 鼠标处理者设指针的对象：视图。 */
    public JTextComponent getCursorTarget() {
        return view;
    }

    public void applyCursor(Cursor c) {
        view.setCursor(c);
    }

    public boolean isScrolling() {
        return System.currentTimeMillis() - scrolledAt < 300;
    }

    /** 滚动方向：-1 向上，1 向下。 */
    public int getDirection() {
        return direction;
    }

    public void handleExit(MouseEvent e) {
        scrolledAt = 0;
    }

    /** 是否在编辑版式视图中的对象：文字视图中没有图形对象。 */
    public boolean isEditing() {
        return false;
    }

    /** 版式视图中正在编辑的对象：文字视图中没有（null）。 */
    public Object getEditTarget() {
        return null;
    }

    private AttributeSet attributes(int pos) {
        return ((javax.swing.text.StyledDocument) view.getDocument()).getCharacterElement(pos).getAttributes();
    }

    /** 位置 pos 处是图片（如函数图像）且鼠标在它上面。 */
    private boolean picture(int pos, MouseEvent e) {
        try {
            if (pos < 0 || pos >= view.getDocument().getLength() || StyleConstants.getIcon(attributes(pos)) == null) {
                return false;
            }
            java.awt.Rectangle r = view.modelToView2D(pos).getBounds();
            r.add(view.modelToView2D(pos + 1).getBounds());
            return r.contains(e.getPoint());
        } catch (javax.swing.text.BadLocationException x) {
            return false;
        }
    }

    /**
     * 视图中的鼠标事件：移动时按鼠标下的内容定命令，滚轮记下滚动，离开时交给指针；随后更新指针。
     */
    public void handle(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_EXITED) {
            cursor.onMouseExited(e);
            return;
        }
        if (e instanceof MouseWheelEvent) {
            scrolledAt = System.currentTimeMillis();
            direction = Integer.signum(((MouseWheelEvent) e).getWheelRotation());
        } else if (e.getID() == MouseEvent.MOUSE_MOVED || e.getID() == MouseEvent.MOUSE_ENTERED) {
            int pos = view.viewToModel2D(e.getPoint());
            AttributeSet a = pos < 0 ? null : attributes(pos);
            command = a == null || picture(pos, e) || picture(pos - 1, e) ? -1
                : (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0 && a.getAttribute(DocumentCore.FIELD) != null ? 10 : 0;
        }
        cursor.resume();
    }
}
