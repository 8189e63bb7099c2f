package emo.system;

import emo.doors.Document2;

import java.io.File;

/**
 * 程序的服务：文档的访问检查、文档和菜单的更新、共享、剪贴板、编辑方式和命令。
 */
public class AppServices implements emo.doors.DocumentManager {
    private final AppContext2 app;

    AppServices(AppContext2 app) {
        this.app = app;
    }

    /**
     * 能否以方式 mode（1 修改）访问文档：文档的文件存在而不可写时不能修改。
     */
    public boolean checkAccess(Document2 doc, int mode) {
        File file = doc == null || doc.isNew() ? null : new File(doc.getFilePath());
        return mode != 1 || file == null || !file.exists() || file.canWrite();
    }

    /**
     * 文档 doc 改变后更新它的窗口。
     */
    public void update(Document2 doc, int id) {
        if (doc != null) {
            doc.window.refresh();
        }
    }

    /**
     * 按当前文档更新菜单项的启用状态。
     */
    public void refresh() {
        app.getMainFrame().documentChanged();
    }

    /**
     * 设置当前工作簿是否以追踪修订方式共享。
     */
    public void setShared(boolean shared) {
        FocusPanel doc = app.getActiveDocument();
        if (doc != null && doc.document instanceof app.core.model.Workbook2) {
            ((app.core.model.Workbook2) doc.document).setTrackingChanges(shared);
        }
    }

    /**
     * 清除剪贴板上复制或剪切的内容。
     */
    public void clear(AppContext2 context) {
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection(""), null);
    }

    /**
     * 鼠标回到选择对象的方式（编辑方式 -5）。
     */
    public void setSelectObjectMode() {
        app.setEditMode(-5);
    }

    /**
     * 对当前文档执行命令 code。
     */
    public void execute(int code, boolean record) {
        app.dispatch(code, null, null);
    }

    /** 当前文档窗口的文档，没有时为 null。 */
    public Document2 getActiveDocument() {
        return app.getMainControl().getActiveDocument();
    }

    /** 文档视图（getActive 为当前视图，refresh 更新）。 */
    public AppServices getViews() {
        return this;
    }

    /** 当前的文档视图，没有文档时为 null。 */
    public emo.doors.ChartDocument getActive() {
        FocusPanel window = app.getActiveDocument();
        return window == null ? null : new emo.doors.ChartDocument(window);
    }

    /**
     * 名为 key 的文档："[工作簿名]"、"[工作簿名]工作表名"，或当前工作簿中的工作表名；没有时为 null。
     */
    public Document2 getDocument(String key) {
        FocusPanel active = app.getActiveDocument();
        for (FocusPanel window : app.getMainFrame().getDocumentWindows()) {
            if (window.type != FocusPanel.SHEET) {
                continue;
            }
            app.core.model.Workbook2 book = (app.core.model.Workbook2) window.document;
            String name = "[" + book.getName() + "]";
            for (int i = 0; i < book.getSheetCount(); i++) {
                String sheet = book.getSheet(i).getName();
                if (key.equalsIgnoreCase(name) || key.equalsIgnoreCase(name + sheet) || window == active && key.equalsIgnoreCase(sheet)) {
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
    public Object doSpecial(int kind, int code, int sub, Object data) {
        FocusPanel window = AppContext2.getInstance(null).getActiveDocument();
        return window == null || window.type + 2 != kind ? null : window.onDialogResult(data, code, sub);
    }

    private byte clickMode;

    /** 鼠标在文字中单击的方式：1 单击放插入点，2 双击选词（见 app.editor.input.SelectionMouseHandler）。 */
    public void setClickMode(byte mode) {
        clickMode = mode;
    }

    public byte getClickMode() {
        return clickMode;
    }

    /** 当前文档窗口的文档（同 getActiveDocument）。 */
    public Document2 getDocument() {
        return getActiveDocument();
    }

    /** 按当前文档重新设置菜单项的启用状态（kinds 为要更新的命令种类，本程序的菜单项一起更新）。 */
    public void updateActions(int kinds) {
        refresh();
    }

    /** 通知跟随命令状态的菜单项（见 ActionStates.refresh）。 */
    public void refreshActions() {
        app.getActionStates().refresh();
    }

    /** 设置命令 id 的选中状态（如 170：“保护文档”任务窗格显示中）。 */
    public void setSelected(int id, boolean on) {
        app.getActionStates().setSelected(id, on);
    }

    /**
     * 运行命令 id（主窗口菜单项的编号，同 PluginHost.getMenuData：从 32512 起）count 次；没有这个菜单项或它不可用时
     * 返回 false。
     */
    public Object runCommand(int id, int count) {
        javax.swing.JMenuBar bar = app.getMainFrame().getJMenuBar();
        int n = id - 32512;
        for (int i = 0; n >= 0 && i < bar.getMenuCount(); i++) {
            if (n < bar.getMenu(i).getItemCount()) {
                javax.swing.JMenuItem item = bar.getMenu(i).getItem(n);
                if (item == null || !item.isEnabled()) {
                    return false;
                }
                for (int k = 0; k < count; k++) {
                    item.doClick(0);
                }
                return true;
            }
            n -= bar.getMenu(i).getItemCount();
        }
        return false;
    }

    /** 设置菜单命令 id 是否可用。 */
    public void setActionEnabled(int id, boolean on) {
        if (on) {
            app.getActionStates().enable(id);
        } else {
            app.getActionStates().disable(id);
        }
    }

    /** 名为 name 的工作簿的文档，没有时为 null。 */
    public Document2 find(String name) {
        return getDocument("[" + name + "]");
    }

    private boolean htmlPaste;

    /** 新的剪贴项。 */
    public emo.system.link.ClipItem createClipItem(AppContext2 context) {
        return new emo.system.link.ClipItem(null);
    }

    /** 粘贴时优先用 HTML 格式。 */
    public void pasteWithHtml(boolean on) {
        htmlPaste = on;
    }

    /** 名为 name 的工作簿的文档（同 find）。 */
    public Document2 getBinder(String name) {
        return find(name);
    }

    /** 名为 key 的文档（同 getDocument）的工作簿，没有时为 null。 */
    public app.core.model.Workbook2 findBook(String key) {
        Document2 doc = getDocument(key);
        return doc == null ? null : doc.getWorkbook();
    }

    /** 设置菜单命令 id（group 为它的组）是否选中。 */
    public void setActionState(int group, int id, boolean on) {
        setSelected(id, on);
    }

    /** 程序剪贴板的第 index 项。 */
    public emo.system.link.ClipItem getClipItem(AppContext2 context, int index) {
        return context.clipboard().getClipItem(context, index);
    }
}
