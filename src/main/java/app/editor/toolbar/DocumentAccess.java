package app.editor.toolbar;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;

/**
 * 取得程序中的文字文档。
 */
public final class DocumentAccess
{
    private DocumentAccess()
    {
    }

    /**
     * 当前文字文档的编辑会话；当前窗口不是文字文档时为 null。
     */
    public static DocSession getActiveSession(AppContext2 app)
    {
        DocumentCore doc = app.getDocument();
        return doc == null ? null : new DocSession(doc);
    }

    /** 同 getActiveSession。 */
    public static DocSession getSession(AppContext2 app)
    {
        return getActiveSession(app);
    }
}
