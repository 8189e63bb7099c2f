package core.main.engine.units;

/**
 * 文件大小的单位换算。
 */
public class SizeUtil {
    /**
     * 字节数换算成 KB（1024 字节）。
     */
    public static long toKilobytes(long bytes) {
        return bytes / 1024;
    }
}
