package core.text.layout;

/**
 * Stand-in for the engine's view of a field (a number, a date) in a line of a shape's text, with its
 * colour.
 */
public class PreviewPanel2 extends engine.kit.ui.EditorDialog {
    private java.awt.Color color;

    public java.awt.Color getColor() { return color; }
}
