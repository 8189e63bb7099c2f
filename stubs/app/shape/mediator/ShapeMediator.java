package app.shape.mediator;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's shape mediator of a view: the shapes it holds, and the shape object
 * made for a chart.
 */
public abstract class ShapeMediator implements emo.interfaces.graphics.IShapeMediator {
    /** 视图中所有的图形，没有时为 null。 */
    public abstract ISolidObject[] getCurrentObjects();

    @Override
    public ShapeMediator getModel() {
        return this;
    }

    public ISolidObject getSolidObject(core.chart.data.ChartObjectData data) {
        return new core.graphics.solid.SolidObjectFactory().getSolidObject(data);
    }
}
