package vba.word;

import engine.text.shapes.ShapeModel;

import vba.office.OfficeBaseImpl;

/**
 * 宏看到的一个图形。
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
