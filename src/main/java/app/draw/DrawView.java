package app.draw;

/**
 * View showing graphics (charts are edited in it).
 */
public interface DrawView extends emo.interfaces.graphics.ShapeView {
}
