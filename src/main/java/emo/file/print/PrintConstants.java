/*
 * Print orientation codes matching PageFormat's, plus a factor turning DlgUtility.dpi dots into
 * 72-per-inch points; at 96 dpi one dot is 0.75 points.
 */
package emo.file.print;

import emo.commonkit.DlgUtility;

import java.awt.print.Printable;

/**
 * 打印常量
 */
public interface PrintConstants extends Printable {
    int PORTRAIT = 1;  // 纵向
    int LANDSCAPE = 0;  // 横向

    final int DPI = DlgUtility.dpi;  // 每英寸点数
    final float POINTS_PER_INCH = 72f / DPI;  // 每个点对应的72dpi单位数

    // 比例尺
    final float pointScale = POINTS_PER_INCH;

    final float SCALE_RATIO = 0.86f;  // 缩放比例
    final int A4_WIDTH = 595; // A4大小的标准尺寸
    final int A4_HEIGHT = 842;
}
