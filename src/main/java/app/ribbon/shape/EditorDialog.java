/*
 * Reports whether any modal dialog of the program is on screen; hidden or modeless dialogs don't
 * count.
 */
package app.ribbon.shape;

import java.awt.Dialog;
import java.awt.Window;

/**
 * 编辑文档的对话框。
 */
public final class EditorDialog {
    private EditorDialog() {
    }

    /** 程序是否正开着模式对话框（这时文档视图不直接编辑）。 */
    public static boolean isOpen() {
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
