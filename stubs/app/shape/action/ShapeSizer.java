package app.shape.action;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's resizing of a shape in a view: the shape keeps its position and takes
 * the width w and height h.
 */
public final class ShapeSizer {
    private ShapeSizer() {
    }

    public static void applySize(ISolidObject object, Object view, float w, float h) {
        object.setBounds(object.getX(), object.getY(), w, h);
    }
}
