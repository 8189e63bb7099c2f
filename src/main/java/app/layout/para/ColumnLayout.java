/*
 * Computes the even gap between a section's columns from the page width, the margins, the gutter
 * and the column widths.
 */
package app.layout.para;

/**
 * Columns of a section.
 */
public class ColumnLayout {
    /**
     * Spacing (pt) between count columns of widths widths on a page of width pageWidth with these margins; the gutter
     * takes width only when at the side (gutterAtTop 0). Not below 0.
     */
    public static float computeColumnGap(int count, float pageWidth, float left, float right, float gutter, int gutterAtTop, float[] widths) {
        // Example: a page 600 wide with margins of 72 each, a side gutter of 36 and widths of 200
        // and 180 leaves 40 pt, which gives one gap of 40.
        float free = pageWidth - left - right - (gutterAtTop == 0 ? gutter : 0);
        for (int i = 0; i < count && i < widths.length; i++) {
            free -= widths[i];
        }
        // A single column, or widths that fill or exceed the space, yields 0.
        return count > 1 && free > 0 ? free / (count - 1) : 0;
    }
}
