package app.text.style;

/**
 * 文字样式（图形文字的样式，见 app.shape.style.ShapeStyle）。
 */
public interface TextStyle {
}
