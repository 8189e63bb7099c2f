package app.editor.window;

import emo.system.AppContext2;

import java.awt.Frame;

/**
 * 程序的窗口。
 */
public final class WindowUtil {
    private WindowUtil() {
    }

    /** 程序环境 app 的主窗口。 */
    public static Frame getFrame(AppContext2 app) {
        return app.getMainFrame();
    }

    /** 程序（它的 getMacroSettings 为宏代码编辑器的样式设置）。 */
    public static AppContext2 getMainControl() {
        return AppContext2.getInstance(null);
    }
}
