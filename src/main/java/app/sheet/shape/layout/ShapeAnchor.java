package app.sheet.shape.layout;

import app.model.workbook.Sheet;

import emo.interfaces.graphics.ISolidObject;
import emo.ss1.SheetModel;

/**
 * 固定在单元格上的对象的位置。
 */
public final class ShapeAnchor {
    private ShapeAnchor() {
    }

    /** 把对象 object 固定到单元格 (row, col)。 */
    public static void reanchor(Sheet sheet, ISolidObject object, int row, int col) {
        java.util.Map<Long, ISolidObject> objects = ((SheetModel) sheet).getSolidObjects();
        objects.values().remove(object);
        objects.put(((long) row << 32) | (col & 0xffffffffL), object);
    }
}
