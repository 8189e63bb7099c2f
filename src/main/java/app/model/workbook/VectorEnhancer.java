package app.model.workbook;

import app.format.CellFormat;

import emo.ss1.BorderFormatTable;
import emo.ss1.style.CellStyle;
import emo.ss1.style.StyleTable;

/**
 * 工作簿的格式表：以单元格格式（CellFormat）读写样式表；格式的序号就是样式的序号。
 */
public class VectorEnhancer implements BorderFormatTable, emo.ss1.SheetStyleTable {
    private final StyleTable styles;

    public VectorEnhancer(StyleTable styles) {
        this.styles = styles;
    }

    /** 格式 format 的序号（没有时加入）。 */
    public int getIndex(CellFormat format) {
        return styles.addStyle(format.toStyle(true));
    }

    /** 序号 index 的格式；没有时为 null。 */
    public CellFormat getFormat(int index) {
        return CellFormat.of(styles.getStyle(index, true));
    }

    /** 从另一工作簿转来的格式（handle 为它在那边的序号）登记到本表，返回序号。 */
    public int register(int handle, CellFormat format) {
        return format == null ? -1 : getIndex(format);
    }

    /** 本表中序号为 handle 的格式。 */
    public CellFormat lookup(int handle) {
        return getFormat(handle);
    }

    public int getBorderIndex(int index) {
        CellStyle cs = styles.getStyle(index, true);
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
        boolean same = sx == sy && (sx == -1 || x.lineWidth[i] == y.lineWidth[j] && java.util.Objects.equals(x.lineColor[i], y.lineColor[j]));
        return same ? 0 : 1;
    }

    /** 边的编号在 CellStyle.lineStyle 中的位置。 */
    private static int edge(int side) {
        return new int[] {0, 1, 2, 3, 4, 5}[side - 52];
    }

    public int resolve(int index) {
        return styles.getStyle(index, true) == null ? -1 : index;
    }
}
