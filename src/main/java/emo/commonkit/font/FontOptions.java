package emo.commonkit.font;

/**
 * 字体选项。enabled 为真时，Linux 上横向的 A4、A3、Letter 页也按 PageFormat 的变换矩阵打印
 * （见 emo.file.print.OrientedPageFormat）；默认关闭。
 */
public class FontOptions {
    public static boolean enabled;
}
