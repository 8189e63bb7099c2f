package app.shape.group;

import emo.interfaces.graphics.ISolidObject;

/**
 * 组合图形：由几个图形组成的图形。
 */
public interface ShapeGroup extends ISolidObject {
    ISolidObject[] getObjects();
}
