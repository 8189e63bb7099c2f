package emo.enative;

import java.io.File;

/**
 * Stand-in for the native method library (emo.enative.ENativeMethods, a DLL of the host system).
 * This machine has no Windows certificate store: getCertInfo exports nothing and reports whether
 * the target folder is there, so the certificate files already in it are listed.
 */
public class ENativeMethods {
    /**
     * 把系统证书存储区（如 "MY"）的证书导出到文件夹 dir；dir 是能读出文件的文件夹时为 true。
     */
    public static boolean getCertInfo(String dir, String store) {
        return new File(dir).isDirectory();
    }

    /**
     * 资源管理器是否显示隐藏文件（Windows 外壳的设置）；这里没有该设置：false。
     */
    public static boolean isWindowFolderFileHidden() {
        return false;
    }

    /** 外壳中文档文件夹的显示名称。 */
    public static String getMyDocDisplayName() {
        return "我的文档";
    }

    /** 桌面文件夹，以分隔符结尾。 */
    public static String getDesktopPath() {
        return System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
    }

    /** Linux 外壳的 GVFS 挂载文件夹；本机没有：null。 */
    public static String getRouteinesToFilesystem() {
        return null;
    }

    /** “我的电脑”要打开的驱动器；这里没有盘符：null。 */
    public static String getDriveName() {
        return null;
    }

    /**
     * 文件系统能否在文件夹 path 中接受文件名 name：其 UTF-8 形式不超过 255 字节时为 1，否则为 0。
     */
    public static int allowName(String path, String name) {
        return name.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 255 ? 1 : 0;
    }

    /**
     * 在桌面的文件管理器中打开文件 path 所在的文件夹（mode 1：选中该文件）；打开了为 0。
     * 没有桌面时（如在 Xvfb 下）什么也不打开：1。
     */
    public static int openDir(String path, int mode) {
        return openFileByDefaultApp(new File(path).getParent()) ? 0 : 1;
    }

    /**
     * 用桌面的默认程序打开文件 path；没有桌面或打开失败时为 false。
     */
    public static boolean openFileByDefaultApp(String path) {
        try {
            if (java.awt.Desktop.isDesktopSupported() && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.OPEN)) {
                java.awt.Desktop.getDesktop().open(new File(path));
                return true;
            }
        } catch (Exception e) {
            // 没有打开
        }
        return false;
    }

    /** 组件的本机窗口句柄（供手写板库用）；这里没有：0。 */
    public static int getComponentHwnd(java.awt.Component c) {
        return 0;
    }

    /**
     * 加载本机库 name（打包在程序的 path 处）；宿主的本机库（手写板驱动的 jwintab 等）不在这里：
     * false，什么也不加载，库的本机方法不可用。
     */
    public static boolean loadLib(String path, String name, boolean temp) {
        return false;
    }
}
