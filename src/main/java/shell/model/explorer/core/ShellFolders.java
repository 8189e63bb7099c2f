package shell.model.explorer.core;

import java.io.File;
import java.util.Vector;

/**
 * 外壳的顶层文件夹（“本台电脑”列表）：用户主目录和文件系统的根。每项为 Object[5]：
 * [0] 文件夹（File），[4] int[]{显示方式}（13 用户文件夹，4 按外壳名称显示）。
 */
public class ShellFolders {
    /** 桌面文件夹；没有桌面文件夹时为 null。 */
    public static File desktopFolder = new File(System.getProperty("user.home"), "Desktop").isDirectory()
        ? new File(System.getProperty("user.home"), "Desktop") : null;

    /**
     * 顶层文件夹：用户主目录在前，然后是各个根。
     */
    public static Vector getRoots() {
        Vector<Object[]> roots = new Vector<Object[]>();
        roots.add(new Object[] {new File(System.getProperty("user.home")), null, null, null, new int[] {13}});
        for (File root : File.listRoots()) {
            roots.add(new Object[] {root, null, null, null, new int[] {4}});
        }
        return roots;
    }

    /**
     * 另一种顶层列表（顶层项为路径文字时用），同 getRoots。
     */
    public static Vector getAlternateRoots() {
        return getRoots();
    }

    /**
     * 外壳显示的文件夹名：根显示为路径本身，其他为最后一级的名称。
     */
    public static String getDisplayName(String path) {
        String name = new File(path).getName();
        return name.isEmpty() ? path : name;
    }

    /**
     * 本地化的名称（如桌面、文档文件夹），同 getDisplayName。
     */
    public static String getLocalizedName(String path) {
        return getDisplayName(path);
    }

    /**
     * 外壳文件夹是否已读出：本程序直接读文件系统，总是已读出。
     */
    public static boolean isInitialized() {
        return true;
    }
}
