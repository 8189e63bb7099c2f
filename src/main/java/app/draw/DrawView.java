package app.draw;

/**
 * 显示图形的视图（图表在其中编辑）。
 */
public interface DrawView extends emo.interfaces.graphics.ShapeView {
}
