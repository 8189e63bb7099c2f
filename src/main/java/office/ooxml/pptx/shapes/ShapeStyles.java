package office.ooxml.pptx.shapes;

import app.graphics.shape.SolidShape;

import emo.interfaces.graphics.ISolidObject;

/**
 * 图形格式的复制：版式上的占位符随母版的占位符。
 */
public final class ShapeStyles {
    private ShapeStyles() {
    }

    /**
     * 图形 to 没有自己的属性行时取 from 的，没有自己的旋转时取 from 的。
     */
    public static void copyFormat(ISolidObject from, ISolidObject to) {
        if (to instanceof SolidShape && ((SolidShape) to).getMasterAtt() == null && from instanceof SolidShape) {
            to.setMasterAtt(((SolidShape) from).getMasterAtt());
        }
        if (to.getRotateAngle() == 0) {
            to.setRotateAngle(from.getRotateAngle());
        }
    }
}
