package app.shape;

import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;
import emo.system.DragDropAdapter;

import javax.swing.JComponent;

/**
 * Stand-in for the drawing layer's drag and drop of shapes (the shape engine). The sheet views of
 * this program hold no draggable shapes, so no shape drag ever starts here: it offers no drag source
 * and carries no dragged shapes.
 */
public class ShapeDropTarget extends DragDropAdapter {
    private final ShapeView view;

    public ShapeDropTarget(ShapeView view, DragDropAdapter owner) {
        this.view = view;
    }

    public ISolidObject[] getDraggedShapes() {
        return new ISolidObject[0];
    }

    @Override
    public JComponent getComponent() {
        return view instanceof JComponent ? (JComponent) view : null;
    }
}
