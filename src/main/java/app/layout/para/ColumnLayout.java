package app.layout.para;

/**
 * Column layout of a section.
 */
public class ColumnLayout {
    /**
     * The gap (points) left between columns of the given widths on a page of pageWidth with these
     * margins; the gutter takes width only when it is at the side (gutterAtTop 0). Never below 0.
     */
    public static float computeColumnGap(int count, float pageWidth, float left, float right, float gutter, int gutterAtTop, float[] widths) {
        float free = pageWidth - left - right - (gutterAtTop == 0 ? gutter : 0);
        for (int i = 0; i < count && i < widths.length; i++) {
            free -= widths[i];
        }
        return count > 1 && free > 0 ? free / (count - 1) : 0;
    }
}
