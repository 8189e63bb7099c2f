/*
 * Static helper that carries a source shape's attribute row and rotation over to a shape that
 * lacks them.
 */
package office.ooxml.pptx.shapes;

import app.graphics.shape.SolidShape;

import emo.interfaces.graphics.ISolidObject;

/**
 * Copies shape formats: layout placeholders follow the master's placeholders.
 */
public final class ShapeStyles {
    private ShapeStyles() {
    }

    /**
     * Shape to takes from's attribute row if it has none, and from's rotation if it has none.
     */
    public static void copyFormat(ISolidObject from, ISolidObject to) {
        if (to instanceof SolidShape && ((SolidShape) to).getMasterAtt() == null && from instanceof SolidShape) {
            to.setMasterAtt(((SolidShape) from).getMasterAtt());
        }
        // A rotation of 0 counts as none, so from's angle also replaces an explicit zero.
        if (to.getRotateAngle() == 0) {
            to.setRotateAngle(from.getRotateAngle());
        }
    }
}
