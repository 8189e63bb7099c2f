package app.ribbon.shape;

import app.editor.toolbar.DocSession;
import emo.system.AppContext2;

/**
 * 文字文档编辑的辅助。
 */
public final class EditorUtil
{
    private EditorUtil()
    {
    }

    /** 当前文档是否只读（文件不可写）。 */
    public static boolean isReadOnly(AppContext2 app)
    {
        return app.getAccessMode() == 3;
    }

    /** 保护文档之前：插入点离开正在编辑的嵌入对象，回到文字中。 */
    public static void prepareProtection(DocSession session)
    {
        session.deSelectAll();
    }
}
