package app.sheet.edit.clipboard;

/**
 * 视图上复制区域的标记：区域改变后重画。
 */
public final class ClipboardState {
    private ClipboardState() {
    }

    /** 重画视图 view（文档窗口）。 */
    public static void refresh(Object view) {
        app.sheet.view.SheetView.refresh(view);
    }
}
