package app.view.state;

/**
 * 视图的选择是否跟随鼠标和键盘：模态对话框打开时停用，关闭后恢复。
 */
public final class SelectionState {
    private static boolean active = true;

    private SelectionState() {
    }

    public static void setActive(boolean on) {
        active = on;
    }
}
