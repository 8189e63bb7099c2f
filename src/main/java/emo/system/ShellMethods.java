package emo.system;

/**
 * 外壳程序（本程序嵌在其中运行的宿主，AppContext2.shell）的操作。
 */
public class ShellMethods {
    /**
     * 程序退出前放开外壳程序：外壳在进程结束时关闭它的标签页。桌面程序没有外壳（shell 为 null）。
     */
    public static void closeShell() {
        AppContext2.getInstance(null).shell = null;
    }

    /**
     * 打开或关闭组件 c 的输入法（文件列表等不接受文字输入的组件关闭它）。
     */
    public static void enableInputMethods(java.awt.Component c, boolean enable) {
        c.enableInputMethods(enable);
    }
}
