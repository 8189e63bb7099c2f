package core.text.layout;

/**
 * Stand-in for the engine's view of a run of text in a line of a shape's text, with its colour.
 */
public class TextSpan extends engine.kit.ui.EditorDialog {
    private java.awt.Color color;

    public java.awt.Color getColor() { return color; }
}
