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

    /** 同 getActiveSession。 */
    public static DocSession forContext(AppContext2 app)
    {
        return getActiveSession(app);
    }

    /**
     * 页眉页脚中日期的格式（数字格式的日期代码，见 emo.commonkit.format.ValueFormatter）：用户设置中的文字设置
     * 41（含时间的）或 40，没有设过时为 "yyyy-mm-dd hh:mm:ss" 或 "yyyy年m月d日"。
     */
    public static String getDateFormat(AppContext2 app, boolean withTime)
    {
        String format = app.getSettings().getString(withTime ? 41 : 40);
        return !format.isEmpty() ? format : withTime ? "yyyy-mm-dd hh:mm:ss" : "yyyy年m月d日";
    }
}
