package core.graphics;

/**
 * Stand-in for the engine's selection event of a shape in a view (engine.graphics.ShapeEvents).
 */
public final class SelectionEvents {
    private SelectionEvents() {
    }

    /** Event of shape o selected (selected) or deselected in view view. */
    public static engine.graphics.ShapeEvents create(emo.interfaces.graphics.ShapeView view, emo.interfaces.graphics.ISolidObject o, boolean selected) {
        return engine.graphics.ShapeEvents.objectChanged(view, o, selected, 0);
    }
}
