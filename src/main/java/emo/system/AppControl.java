package emo.system;

import emo.doors.Document2;

/**
 * 程序的主控（AppContext2.getMainControl()）：当前文档和界面文字。
 */
public class AppControl
{
    private final AppContext2 app;

    AppControl(AppContext2 app)
    {
        this.app = app;
    }

    /**
     * 当前文档窗口的文档，没有打开的文档时为 null。
     */
    public Document2 getActiveDocument()
    {
        FocusPanel window = app.getActiveDocument();
        return window == null ? null : Document2.of(window, "");
    }

    /**
     * 编号为 id 的界面文字，取自消息表。
     */
    public String getText(int id)
    {
        return IconLoader.getString(id);
    }
}
