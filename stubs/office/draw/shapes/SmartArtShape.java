package office.draw.shapes;

import app.graphics.shape.SolidShape;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the SmartArt diagram engine's diagram shape (a diagram whose "employee" shapes are laid
 * out and painted by that engine). This program loads no diagrams, so no such shape is ever created.
 */
public class SmartArtShape extends SolidShape {
    public SmartArtShape() {
        super(null, null, 0);
    }

    /** Shapes laid out by the diagram engine; none without that engine. */
    public ISolidObject[] getEmployeeObjects() {
        return null;
    }
}
