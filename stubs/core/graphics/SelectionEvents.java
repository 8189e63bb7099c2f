package core.graphics;

/**
 * Stand-in for the engine's selection event of a shape in a view (engine.graphics.ShapeEvents).
 */
public final class SelectionEvents {
    private SelectionEvents() {
    }

    /** 视图 view 中图形 o 选定（selected）或取消选定的事件。 */
    public static engine.graphics.ShapeEvents create(emo.interfaces.graphics.ShapeView view, emo.interfaces.graphics.ISolidObject o, boolean selected) {
        return engine.graphics.ShapeEvents.objectChanged(view, o, selected, 0);
    }
}
