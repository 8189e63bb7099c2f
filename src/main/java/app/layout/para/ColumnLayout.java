package app.layout.para;

/**
 * 节的分栏。
 */
public class ColumnLayout {
    /**
     * 宽 pageWidth、有这些页边距的页面上，宽度为 widths 的 count 栏之间的间距（磅）；装订线在侧边
     * （gutterAtTop 为 0）时才占宽度。不小于 0。
     */
    public static float computeColumnGap(int count, float pageWidth, float left, float right, float gutter, int gutterAtTop, float[] widths) {
        float free = pageWidth - left - right - (gutterAtTop == 0 ? gutter : 0);
        for (int i = 0; i < count && i < widths.length; i++) {
            free -= widths[i];
        }
        return count > 1 && free > 0 ? free / (count - 1) : 0;
    }
}
