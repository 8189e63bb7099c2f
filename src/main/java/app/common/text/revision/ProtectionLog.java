package app.common.text.revision;

import app.editor.toolbar.DocSession;

/**
 * 录制宏时记下文档的保护。
 */
public final class ProtectionLog {
    private ProtectionLog() {
    }

    /** 记下以方式 type、密码 password 保护当前文档的宏语句。 */
    public static void record(DocSession session, int type, String password, Object ranges) {
        session.getContext().recordMacro("ActiveDocument.Protect Type:=" + type
            + (password == null || password.isEmpty() ? "" : ", Password:=\"" + password.replace("\"", "\"\"") + "\""));
    }
}
