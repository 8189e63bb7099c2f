package app.text.style;

/**
 * Text style (style of shape text, see app.shape.style.ShapeStyle).
 */
public interface TextStyle {
}
