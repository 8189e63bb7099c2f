package emo.commonkit;

/**
 * 单元格引用的样式。
 */
public final class ReferenceStyle {
    /** 是否用 R1C1 样式（否则为 A1 样式）；本程序的工作簿用 A1 样式。 */
    public static boolean r1c1;

    private ReferenceStyle() {
    }
}
