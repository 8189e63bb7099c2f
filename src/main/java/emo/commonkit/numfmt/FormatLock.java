package emo.commonkit.numfmt;

/**
 * 数字格式正被别处改写时置位：其间单元格格式对话框的确定不起作用。
 */
public final class FormatLock {
    public static boolean active;

    private FormatLock() {
    }
}
