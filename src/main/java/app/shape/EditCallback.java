package app.shape;

/**
 * The view reported to while editing shapes.
 */
public interface EditCallback extends emo.interfaces.graphics.ShapeView {
}
