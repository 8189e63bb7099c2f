package app.shape.mediator;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's shape mediator of a view: the shapes it holds, and the shape object
 * made for a chart.
 */
public abstract class ShapeMediator implements emo.interfaces.graphics.IShapeMediator {
    /** All shapes in the view; null when none. */
    public abstract ISolidObject[] getCurrentObjects();

    @Override
    public ShapeMediator getModel() {
        return this;
    }

    public ISolidObject getSolidObject(core.chart.data.ChartObjectData data) {
        return new core.graphics.solid.SolidObjectFactory().getSolidObject(data);
    }
}
