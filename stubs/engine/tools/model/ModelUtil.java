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

    /** Length of a run of note text from pos: the note's text is one run. */
    public static int getNoteLength(DocumentCore doc, int kind, long pos, int length, boolean footnote) {
        return length;
    }

    /** Grid column widths (twips) of the table of data table sheet. */
    public static int[] getWidths(ChartDocument sheet) {
        engine.model.table.cell.TableModelCell t = sheet.getTableModel();
        float[] w = t == null ? new float[0] : t.getGridWidths();
        int[] r = new int[w.length];
        for (int i = 0; i < w.length; i++) {
            r[i] = Math.round(w[i] * 20);
        }
        return r;
    }

    /** Default attributes used when a table has no whole-table attributes. */
    public static CellAttrs getDefaultCellAttrs(ChartDocument sheet) {
        return new CellAttrs(sheet.getBinder());
    }

    /** Column width: data table widths are already in twips. */
    public static int convertWidth(int width) {
        return width;
    }

    /** Grid columns spanned by the cells of row row (in a table of colCount columns). */
    public static int getCellCount(int row, int colCount, AuthorInfo sheet) {
        return sheet instanceof TableSheet ? Math.min(colCount, ((TableSheet) sheet).getRowGridCount(row)) : colCount;
    }

    /** Attributes of a cell in a merged range: the cell's own plus the range's attributes regionAttr (a library index). */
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
