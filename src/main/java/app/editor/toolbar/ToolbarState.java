package app.editor.toolbar;

import javax.swing.text.JTextComponent;

/**
 * 文字视图的指针状态：视图上工具的鼠标命令（种类见 app.editor.input.CursorController），由视图的 EditorContext
 * 按命令选指针。它自己也是指针和指针的更新者。
 */
public class ToolbarState {
    private final JTextComponent view;

    public ToolbarState(JTextComponent view) {
        this.view = view;
    }

    public ToolbarState getToolbarState() {
        return this;
    }

    public ToolbarState getCursor() {
        return this;
    }

    public ToolbarState getCursorUpdater() {
        return this;
    }

    /** 视图的编辑器（鼠标第一次到视图上时建立），还没有时为 null。 */
    private EditorContext context() {
        Object[] handlers = (Object[]) view.getClientProperty(app.editor.input.ViewMouse.class);
        return handlers == null ? null : (EditorContext) handlers[2];
    }

    /** 设鼠标命令 type。 */
    public void setType(int type) {
        if (context() != null) {
            context().setCommand(type);
        }
    }

    /** 按鼠标命令设视图的指针。 */
    public void refresh() {
        if (context() != null) {
            context().getCursorManager().updateCursor();
        }
    }
}
