package app.layout.handler.shapes;

/**
 * Handling of shapes in a text document (document handler 3): finds shapes by number.
 */
public interface ShapeHandler {
    /** The shape numbered id, or null if none. */
    emo.interfaces.graphics.ISolidObject findObject(Integer id);
}
