/*
 * Exposes a group shape's member shapes as an array through getObjects.
 */
package app.shape.group;

import emo.interfaces.graphics.ISolidObject;

/**
 * A group shape: a shape made of several shapes.
 */
public interface ShapeGroup extends ISolidObject {
    ISolidObject[] getObjects();
}
