package app.shape;

/**
 * 编辑图形时回报的视图。
 */
public interface EditCallback extends emo.interfaces.graphics.ShapeView {
}
