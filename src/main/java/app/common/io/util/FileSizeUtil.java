package app.common.io.util;

/**
 * 文件大小的单位换算。
 */
public class FileSizeUtil {
    /**
     * 字节数换算为 KB，不足 1 KB 的部分进为 1 KB。
     */
    public static long toKB(long bytes) {
        return (bytes + 1023) / 1024;
    }
}
