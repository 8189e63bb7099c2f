package engine.tools.model;

import app.core.model.AuthorInfo;
import app.document.model.core.DocumentCore;
import emo.doors.ChartDocument;
import engine.cell.CellAttrs;
import engine.data.sheet.LibrarySet;
import engine.data.sheet.TableSheet;

/**
 * Stand-in for the engine's model helpers that the web editor's table and note export calls: grid
 * widths and cells of a table's data sheet (engine.data.sheet.TableSheet), the attributes of merged
 * cells, and the length of a note's text (the stand-in keeps a note's text in one run).
 */
public final class ModelUtil {
    private ModelUtil() {
    }

    /** 从 pos 起的注释文字中一段的长度：注释的文字为一段。 */
    public static int getNoteLength(DocumentCore doc, int kind, long pos, int length, boolean footnote) {
        return length;
    }

    /** 数据表 sheet 所属表格的网格列宽（缇）。 */
    public static int[] getWidths(ChartDocument sheet) {
        engine.model.table.cell.TableModelCell t = sheet.getTableModel();
        float[] w = t == null ? new float[0] : t.getGridWidths();
        int[] r = new int[w.length];
        for (int i = 0; i < w.length; i++) {
            r[i] = Math.round(w[i] * 20);
        }
        return r;
    }

    /** 表格没有整表的属性时用的缺省属性。 */
    public static CellAttrs getDefaultCellAttrs(ChartDocument sheet) {
        return new CellAttrs(sheet.getBinder());
    }

    /** 列宽：数据表中的列宽已是缇。 */
    public static int convertWidth(int width) {
        return width;
    }

    /** 行 row 的单元格所跨的网格列数（colCount 列的表格）。 */
    public static int getCellCount(int row, int colCount, AuthorInfo sheet) {
        return sheet instanceof TableSheet ? Math.min(colCount, ((TableSheet) sheet).getRowGridCount(row)) : colCount;
    }

    /** 合并区域中的单元格的属性：单元格自己的属性，再加上区域的属性 regionAttr（库中的序号）。 */
    public static CellAttrs mergeCellAttrs(CellAttrs attrs, LibrarySet lib, AuthorInfo sheet, int row, int regionAttr) {
        CellAttrs region = lib.getCellAttrs(regionAttr);
        if (region == null) {
            return attrs;
        }
        CellAttrs r = (CellAttrs) attrs.clone();
        r.merged = true;
        r.mergeStart = attrs.mergeStart && region.mergeStart;
        return r;
    }
}
