package emo.commonkit;

import java.io.File;

/**
 * 路径的辅助方法。
 */
public class PathUtil {
    /**
     * 把路径中的分隔符换成本机的。
     */
    public static String toLocalPath(String path) {
        return path == null ? null : path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    }
}
