package core.text.layout;

/**
 * Stand-in for the engine's view of a line of a shape's text: its leaves and its base line (points
 * from its top).
 */
public class TextLine extends engine.kit.ui.EditorDialog {
    private float baseLine;

    public float getBaseLine() { return baseLine; }
}
