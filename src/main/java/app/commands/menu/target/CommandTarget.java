package app.commands.menu.target;

/**
 * 菜单和工具栏命令的对象：命令执行前按会话的状态决定能否编辑、插入。
 */
public interface CommandTarget {
    boolean canEdit(app.editor.toolbar.DocSession session, int cmd);

    boolean canInsert(app.editor.toolbar.DocSession session);
}
