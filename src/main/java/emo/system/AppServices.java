package emo.system;

import emo.doors.Document2;

import java.io.File;

/**
 * 程序的服务：文档的访问检查、文档和菜单的更新、共享、剪贴板、编辑方式和命令。
 */
public class AppServices implements emo.doors.DocumentManager
{
    private final AppContext2 app;

    AppServices(AppContext2 app)
    {
        this.app = app;
    }

    /**
     * 能否以方式 mode（1 修改）访问文档：文档的文件存在而不可写时不能修改。
     */
    public boolean checkAccess(Document2 doc, int mode)
    {
        File file = doc == null || doc.isNew() ? null : new File(doc.getFilePath());
        return mode != 1 || file == null || !file.exists() || file.canWrite();
    }

    /**
     * 文档 doc 改变后更新它的窗口。
     */
    public void update(Document2 doc, int id)
    {
        if (doc != null)
        {
            doc.window.refresh();
        }
    }

    /**
     * 按当前文档更新菜单项的启用状态。
     */
    public void refresh()
    {
        app.getMainFrame().documentChanged();
    }

    /**
     * 设置当前工作簿是否以追踪修订方式共享。
     */
    public void setShared(boolean shared)
    {
        FocusPanel doc = app.getActiveDocument();
        if (doc != null && doc.document instanceof app.core.model.Workbook2)
        {
            ((app.core.model.Workbook2) doc.document).setTrackingChanges(shared);
        }
    }

    /**
     * 清除剪贴板上复制或剪切的内容。
     */
    public void clear(AppContext2 context)
    {
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection(""), null);
    }

    /**
     * 鼠标回到选择对象的方式（编辑方式 -5）。
     */
    public void setSelectObjectMode()
    {
        app.setEditMode(-5);
    }

    /**
     * 对当前文档执行命令 code。
     */
    public void execute(int code, boolean record)
    {
        app.dispatch(code, null, null);
    }

    /** 当前文档窗口的文档，没有时为 null。 */
    public Document2 getActiveDocument()
    {
        return app.getMainControl().getActiveDocument();
    }

    /** 文档视图（getActive 为当前视图，refresh 更新）。 */
    public AppServices getViews()
    {
        return this;
    }

    /** 当前的文档视图，没有文档时为 null。 */
    public emo.doors.ChartDocument getActive()
    {
        FocusPanel window = app.getActiveDocument();
        return window == null ? null : new emo.doors.ChartDocument(window);
    }

    /**
     * 名为 key 的文档："[工作簿名]"、"[工作簿名]工作表名"，或当前工作簿中的工作表名；没有时为 null。
     */
    public Document2 getDocument(String key)
    {
        FocusPanel active = app.getActiveDocument();
        for (FocusPanel window : app.getMainFrame().getDocumentWindows())
        {
            if (window.type != FocusPanel.SHEET)
            {
                continue;
            }
            app.core.model.Workbook2 book = (app.core.model.Workbook2) window.document;
            String name = "[" + book.getName() + "]";
            for (int i = 0; i < book.getSheetCount(); i++)
            {
                String sheet = book.getSheet(i).getName();
                if (key.equalsIgnoreCase(name) || key.equalsIgnoreCase(name + sheet) || window == active && key.equalsIgnoreCase(sheet))
                {
                    return Document2.of(window, "");
                }
            }
        }
        return null;
    }

    /**
     * 执行命令 code（子命令 sub，数据 data）：交给当前文档窗口的结果回调。kind 为文档的种类
     * （FocusPanel 的 type 加 2，如 3 为文字文档），当前窗口不是这种文档时不执行，返回 null。
     */
    public Object doSpecial(int kind, int code, int sub, Object data)
    {
        FocusPanel window = AppContext2.getInstance(null).getActiveDocument();
        return window == null || window.type + 2 != kind ? null : window.onDialogResult(data, code, sub);
    }
}
