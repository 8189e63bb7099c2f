package app.graphics.edit;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's resizing of a shape (app.shape.action.ShapeSizer).
 */
public final class ShapeResizer {
    private ShapeResizer() {
    }

    public static void resize(ISolidObject object, Object view, float w, float h) {
        app.shape.action.ShapeSizer.applySize(object, view, w, h);
    }
}
