/*
 * Wraps one engine ShapeModel for macros, passing application and parent to OfficeBaseImpl;
 * getMShape hands back that same model.
 */
package vba.word;

import engine.text.shapes.ShapeModel;

import vba.office.OfficeBaseImpl;

/**
 * A shape as macros see it.
 */
public class Shape extends OfficeBaseImpl {
    private final ShapeModel shape;

    public Shape(Application app, Object parent, ShapeModel shape) {
        super(app, parent);
        this.shape = shape;
    }

    public ShapeModel getMShape() {
        return shape;
    }
}
