package app.editor.toolbar;

import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * 文字视图的鼠标指针：按编辑器的状态（录制宏、滚轮、鼠标命令）选指针并设到视图上，由计时器触发。
 */
public abstract class CursorManager implements ActionListener {
    /** 重新开始计时（指针随后更新）。 */
    public abstract void resume();

    public abstract void pause();

    /** 按现在的状态选指针并设到视图上。 */
    public abstract void updateCursor();

    /** 鼠标命令 command 的指针种类。 */
    protected abstract byte cursorTypeFor(int command);

    /** 是否按指针种类的变化设置指针（否则只有文字光标等几种）。 */
    protected abstract boolean shouldUseDefaultCursor();

    public abstract void setCursorType(byte type);

    /** 种类 type 的指针，-1 时为 null。 */
    public abstract Cursor getCursor(byte type);

    public abstract byte getCursorType();

    public abstract void resetCursorType();

    /** 鼠标离开视图。 */
    public abstract void onMouseExited(MouseEvent e);

    public abstract void dispose();
}
