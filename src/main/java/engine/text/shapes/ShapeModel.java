/*
 * Shows a shape as the text range it is anchored to; the shape's character carries the attribute
 * SHAPE whose value is the shape object.
 */
package engine.text.shapes;

import engine.text.objects.TextRange;

/**
 * A shape in a text document, anchored to a stretch of text.
 */
public class ShapeModel {
    /** Attribute name on the shape's text; the value is the shape (ShapeModel). */
    public static final String SHAPE = "shape";

    /**
     * The anchor is fixed for the shape's life, and its ends follow edits to the document.
     */
    private final TextRange anchor;

    public ShapeModel(TextRange anchor) {
        this.anchor = anchor;
    }

    public TextRange getAnchor() {
        return anchor;
    }
}
