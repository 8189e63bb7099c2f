package app.shape;

import emo.interfaces.graphics.ISolidObject;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Stand-in for the shape engine's controller that moves dragged shapes while a view scrolls. The
 * sheet views here have no shapes to move, so it keeps only the copy flag it is given.
 */
public class ShapeDragController {
    private boolean copy;

    public ShapeDragController(Object pane) {
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    /** Moves shapes by the scrolled distance: these views have no shapes. */
    public void moveShapes(ISolidObject[] shapes, Point p, Point2D before, Point2D after, boolean constrain, boolean free) {
    }
}
