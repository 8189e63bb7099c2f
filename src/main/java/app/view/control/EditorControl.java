package app.view.control;

/**
 * 文字文档编辑会话的控制（见 engine.control.edit.EditControl）。
 */
public class EditorControl extends core.view.edit.EditContext {
    public EditorControl(app.editor.toolbar.DocSession session) {
        super(session);
    }

    /** 程序的设置（度量单位）。 */
    public emo.doors.settings.DocumentSettings getOptions() {
        return emo.system.AppContext2.getInstance(null).getOptions();
    }
}
