package emo.system;

import app.editor.toolbar.DocSession;

/**
 * 按编辑会话的状态设置菜单和工具栏的处理者。
 */
public interface StateHandler {
    /** 命令 op 用完会话后放开它。 */
    void releaseTarget(int op, DocSession session);

    /** 菜单打开前按会话设置它的命令状态（param 小于 0 时放开会话）。 */
    void applyMenuState(int param, Object flags, DocSession session);

    /** 会话与处理者分开时。 */
    void onDetach(int op, DocSession session);
}
