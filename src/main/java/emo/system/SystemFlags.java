package emo.system;

/**
 * 程序的运行标志。
 */
public final class SystemFlags {
    /** 为真时撤销插入、删除后不写回记下的单元格格式。 */
    public static boolean resetCellBuffer;

    private SystemFlags() {
    }
}
