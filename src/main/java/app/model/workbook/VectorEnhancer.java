/*
 * Maps cell formats onto a shared StyleTable, where a format's index is its style's index, and
 * answers border questions by reading each style's six line slots. Only getIndex and register add
 * styles; the rest only read.
 */
package app.model.workbook;

import app.format.CellFormat;

import emo.ss1.BorderFormatTable;
import emo.ss1.style.CellStyle;
import emo.ss1.style.StyleTable;

/**
 * The book's format table: reads and writes the style table as cell formats (CellFormat); a format's index is the style's index.
 */
public class VectorEnhancer implements BorderFormatTable, emo.ss1.SheetStyleTable {
    private final StyleTable styles;

    public VectorEnhancer(StyleTable styles) {
        this.styles = styles;
    }

    /** Index of format format (added if missing). */
    public int getIndex(CellFormat format) {
        return styles.addStyle(format.toStyle(true));
    }

    /** Format with index index; null if none. */
    public CellFormat getFormat(int index) {
        return CellFormat.of(styles.getStyle(index, true));
    }

    /** Registers a format from another book (handle is its index there) in this table and returns its index. */
    public int register(int handle, CellFormat format) {
        // The other book's handle is not needed: the format is re-added here by content, and a
        // null format yields -1.
        return format == null ? -1 : getIndex(format);
    }

    /** Format with index handle in this table. */
    public CellFormat lookup(int handle) {
        return getFormat(handle);
    }

    public int getBorderIndex(int index) {
        CellStyle cs = styles.getStyle(index, true);
        // Any slot with a line style above -1 means the style draws a border, so the style's own
        // index is returned; a missing style or six empty slots give -1.
        for (int i = 0; cs != null && i < 6; i++) {
            if (cs.lineStyle[i] > -1) {
                return index;
            }
        }
        return -1;
    }

    public int compareBorders(int a, int b, int edgeA, int edgeB) {
        CellStyle x = styles.getStyle(a, true), y = styles.getStyle(b, true);
        int i = edge(edgeA), j = edge(edgeB);
        int sx = x == null ? -1 : x.lineStyle[i], sy = y == null ? -1 : y.lineStyle[j];
        // Edges match when their line styles are equal and either both are -1 (no line or no
        // style) or width and color also agree; 0 means same, 1 different.
        boolean same = sx == sy && (sx == -1 || x.lineWidth[i] == y.lineWidth[j] && java.util.Objects.equals(x.lineColor[i], y.lineColor[j]));
        return same ? 0 : 1;
    }

    /** Position of the side numbers in CellStyle.lineStyle. */
    private static int edge(int side) {
        // Sides 52 to 57 map to slots 0 to 5, e.g. 54 gives 2; any other number throws
        // ArrayIndexOutOfBoundsException.
        return new int[] {0, 1, 2, 3, 4, 5}[side - 52];
    }

    public int resolve(int index) {
        return styles.getStyle(index, true) == null ? -1 : index;
    }
}
