/*
 * Gives a paragraph its own copy of a style's frame, or null when the style has none.
 */
package app.codec;

/**
 * Copies of the frames kept in the style sheet, so a paragraph can change its own.
 */
public class FunctionSource {
    public static RowBuffer copyOf(RowBuffer frame) {
        // RowBuffer has only primitive fields, so the clone shares nothing with the style's frame.
        return frame == null ? null : frame.clone();
    }
}
