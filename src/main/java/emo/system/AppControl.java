package emo.system;

import emo.doors.Document2;

/**
 * 程序的主控（AppContext2.getMainControl()）：当前文档和界面文字。
 */
public class AppControl {
    private final AppContext2 app;

    AppControl(AppContext2 app) {
        this.app = app;
    }

    /**
     * 当前文档窗口的文档，没有打开的文档时为 null。
     */
    public Document2 getActiveDocument() {
        FocusPanel window = app.getActiveDocument();
        return window == null ? null : Document2.of(window, "");
    }

    /**
     * 编号为 id 的界面文字，取自消息表。
     */
    public String getText(int id) {
        return IconLoader.getString(id);
    }

    /** 选项表（自定义序列等），存在用户设置中：表 sheet 的节点里键为 "行,列"，值前一字符标明类型（i 整数，s 文字）。 */
    private static java.util.prefs.Preferences table(int sheet) {
        return java.util.prefs.Preferences.userNodeForPackage(AppControl.class).node("options" + sheet);
    }

    /**
     * 选项表 sheet 第 row 行第 col 列的值（Integer 或 String），没有时为 null。
     */
    public Object getOption(int sheet, int row, int col) {
        String value = table(sheet).get(row + "," + col, null);
        return value == null ? null : value.charAt(0) == 'i' ? (Object) Integer.valueOf(value.substring(1)) : value.substring(1);
    }

    public void setOption(int sheet, int row, int col, Object value) {
        table(sheet).put(row + "," + col, (value instanceof Integer ? "i" : "s") + value);
    }

    /**
     * 查询程序的状态：23 为当前的工作簿（当前文档不是工作簿时为 null）。
     */
    public Object query(int id, Object data) {
        Document2 doc = getActiveDocument();
        return id == 23 && doc != null ? doc.getWorkbook() : null;
    }

    public AppContext2 getAppContext() {
        return app;
    }

    /** 当前文档窗口的文档（同 getActiveDocument）。 */
    public Document2 getDocument() {
        return getActiveDocument();
    }

    /** 程序的方法对象：5 为文字文档视图的刷新（app.word.view.GraphPreview），其他编号为 null。 */
    public Object getMethods(int id) {
        return id == 5 ? new app.word.view.GraphPreview(app) : null;
    }


    /** 打开的文件。 */
    public final Files fileManager = new Files();

    public class Files {
        /** 关闭打开着的文件 path 的文档窗口（不保存）。 */
        public void closeFile(String path, AppControl control) {
            for (FocusPanel doc : app.getMainFrame().getDocumentWindows()) {
                if (new java.io.File(path).getName().equals(doc.getDisplayName())) {
                    app.getMainFrame().windowOf(doc).dispose();
                }
            }
        }
    }
}
