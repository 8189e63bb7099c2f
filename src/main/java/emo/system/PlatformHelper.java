package emo.system;

import java.io.File;

/**
 * 与操作系统有关的目录。
 */
public class PlatformHelper {
    /**
     * 系统目录。id 4：存放系统“最近使用的文件”文件夹（Recent）的目录，即 Windows 的
     * %APPDATA%\Microsoft\Windows；其他系统没有这个文件夹，返回用户主目录。其他 id 返回 null。
     */
    public static String getDirectory(int id) {
        if (id != 4) {
            return null;
        }
        String appData = System.getenv("APPDATA");
        return appData != null ? appData + File.separator + "Microsoft" + File.separator + "Windows"
            : System.getProperty("user.home");
    }

    /**
     * 特殊文件夹。id 7：本程序的用户数据文件夹（模板等），Windows 为 %APPDATA%\Office，
     * 其他系统为用户主目录下的 .office；其他 id 同 getDirectory。
     */
    public static String getSpecialFolder(int id) {
        if (id != 7) {
            return getDirectory(id);
        }
        String appData = System.getenv("APPDATA");
        return appData != null ? appData + File.separator + "Office" : System.getProperty("user.home") + File.separator + ".office";
    }

    /**
     * 程序的安装文件夹（程序启动时的当前文件夹），以分隔符结尾。
     */
    public static String getInstallDir() {
        return System.getProperty("user.dir") + File.separator;
    }

    /**
     * 程序的文件夹。id 5：程序的安装文件夹；id 6：用户数据文件夹（同 getSpecialFolder(7)），其下 Temp/cert 存放证书文件；其他 id 返回 null。
     */
    public static String getPath(int id) {
        return id == 6 ? getSpecialFolder(7) : id == 5 ? getInstallDir() : null;
    }

    /**
     * 能否接管 Microsoft Office 文件的打开（文件关联）：只在 Windows 上可以。
     */
    public static boolean isFileTakeoverSupported() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }

    /**
     * 桌面文件夹（用户主目录下的 Desktop）。
     */
    public static String getDesktopPath() {
        return System.getProperty("user.home") + File.separator + "Desktop";
    }
}
