/*
 * Compares the text box with the shape's own box at 0,0 with its width and height.
 */
package emo.commonkit;

import emo.interfaces.graphics.ISolidObject;

import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the engine's shape helper the web editor asks whether a shape's text area is its own
 * (not the shape's whole box).
 */
public final class ShapeKit {
    private ShapeKit() {
    }

    public static boolean hasCustomTextArea(ISolidObject object) {
        Rectangle2D t = object.getShapeByPointer().getTextSize();
        return t != null && !t.equals(new Rectangle2D.Float(0, 0, object.getWidth(), object.getHeight()));
    }
}
