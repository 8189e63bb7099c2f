package app.config.paths;

import java.io.File;

/**
 * 程序的文件夹：程序所在的文件夹（系统属性 office.home，缺省为当前文件夹）下的库和数据文件夹。
 */
public final class AppPaths {
    private AppPaths() {
    }

    /** 程序的根文件夹（以分隔符结尾）。 */
    public static final String dataRoot = System.getProperty("office.home", System.getProperty("user.dir")) + File.separator;

    /** 本机库的文件夹（以分隔符结尾）。 */
    public static final String libDir = dataRoot + "lib" + File.separator;

    /** 数据文件夹（相对 dataRoot，以分隔符结尾）。 */
    public static final String dataDir = "data" + File.separator;
}
