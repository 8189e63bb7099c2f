package emo.system;

import emo.doors.Document2;

/**
 * 文档的安全控制（“安全控制”对话框设置的内容主控密码等）：保护工作表时用密码前先看文档是否设置过安全控制。
 */
public class SecurityEntries {
    /** 文档 doc（null 为当前文档）的安全控制项：内容主控密码；没有设置时为 null。 */
    public String findEntry(AppContext2 app, Document2 doc) {
        Document2 d = document(app, doc);
        return d == null ? null : app.getSettings().getContentPassword(app, d);
    }

    /** 文档 doc（null 为当前文档）是否在“安全控制”对话框中确定过安全设置（即使没有设密码）。 */
    public boolean hasEntry(AppContext2 app, Document2 doc) {
        Document2 d = document(app, doc);
        return d != null && d.getInfo().getProperties().getProperty("securityChanged") != null;
    }

    private static Document2 document(AppContext2 app, Document2 doc) {
        return doc != null ? doc : app.getMainControl().getActiveDocument();
    }
}
