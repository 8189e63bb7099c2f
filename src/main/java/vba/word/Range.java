/*
 * Wraps an engine TextRange: getMRange returns it as it is, and getShapeRange wraps its shape
 * model for macros.
 */
package vba.word;

import engine.text.objects.TextRange;
import engine.text.shapes.ShapeModel;

import vba.office.OfficeBaseImpl;

/**
 * A stretch of text in a document as macros see it.
 */
public class Range extends OfficeBaseImpl {
    private final TextRange range;

    public Range(Object app, Object parent, TextRange range) {
        super(app, parent);
        this.range = range;
    }

    public TextRange getMRange() {
        return range;
    }

    /** Shapes of this text (e.g. its frame). */
    public ShapeRange getShapeRange() {
        // A new ShapeRange on each call, with this range as its parent.
        return new ShapeRange(getApplication(), this, (ShapeModel) range.getShapeModel());
    }
}
