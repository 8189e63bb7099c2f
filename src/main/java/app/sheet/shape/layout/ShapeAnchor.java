/*
 * Moves a shape to a new anchor cell in the sheet model's map of shapes keyed by cell.
 */
package app.sheet.shape.layout;

import app.model.workbook.Sheet;

import emo.interfaces.graphics.ISolidObject;
import emo.ss1.SheetModel;

/**
 * Position of objects anchored to cells.
 */
public final class ShapeAnchor {
    private ShapeAnchor() {
    }

    /** Anchors object object to cell (row, col). */
    public static void reanchor(Sheet sheet, ISolidObject object, int row, int col) {
        java.util.Map<Long, ISolidObject> objects = ((SheetModel) sheet).getSolidObjects();
        objects.values().remove(object);
        // values().remove drops one entry holding the object. The new key packs the row high and
        // the column low, so row 2, column 3 gives (2 << 32) | 3; a shape already at that key is
        // replaced.
        objects.put(((long) row << 32) | (col & 0xffffffffL), object);
    }
}
