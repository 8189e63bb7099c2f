/*
 * Holds a single engine ShapeModel for macros; the application arrives as a plain Object and goes,
 * with parent, to OfficeBaseImpl.
 */
package vba.word;

import engine.text.shapes.ShapeModel;

import vba.office.OfficeBaseImpl;

/**
 * A group of shapes as macros see it.
 */
public class ShapeRange extends OfficeBaseImpl {
    private final ShapeModel shape;

    public ShapeRange(Object app, Object parent, ShapeModel shape) {
        super(app, parent);
        this.shape = shape;
    }

    public ShapeModel getMShape() {
        return shape;
    }
}
