package app.frame;

import emo.system.AppContext2;

import java.awt.Frame;

/**
 * 程序的全局对象。
 */
public final class AppConfig {
    private AppConfig() {
    }

    /** 程序的主窗口。 */
    public static Frame getMainFrame() {
        return AppContext2.getInstance(null).getMainFrame();
    }

    /** 是否列出隐藏书签（名称以下划线开头的书签）。 */
    public static boolean extended;

    public static boolean isExtended() {
        return extended;
    }

    /** 程序的主窗口（作图像载入等的组件）。 */
    public static java.awt.Component getMainComponent() {
        return getMainFrame();
    }
}
