package core.arrange;

import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import engine.wp.edit.shape.ShapeMediatorImpl;

/**
 * Stand-in for the engine's stacking order of shapes: 0 to the front, 1 to the back, 2 one up,
 * 3 one down (engine.wp.edit.shape.ShapeMediatorImpl.changeOrder, by the shapes' anchors).
 */
public final class ShapeArrange {
    private ShapeArrange() {
    }

    public static void arrange(IShapeMediator mediator, ISolidObject[] objects, int order) {
        if (mediator instanceof ShapeMediatorImpl) {
            ShapeMediatorImpl m = (ShapeMediatorImpl) mediator;
            long[] anchors = new long[objects.length];
            for (int i = 0; i < objects.length; i++) {
                anchors[i] = m.anchorOf(objects[i]);
            }
            m.changeOrder(anchors, order);
        }
    }
}
