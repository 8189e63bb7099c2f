package vba.word;

import engine.text.shapes.ShapeModel;

import vba.office.OfficeBaseImpl;

/**
 * 宏看到的一组图形。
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
