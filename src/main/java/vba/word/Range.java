package vba.word;

import engine.text.objects.TextRange;
import engine.text.shapes.ShapeModel;

import vba.office.OfficeBaseImpl;

/**
 * 宏看到的文档中的一段文字。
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

    /** 这段文字的图形（如所在的图文框）。 */
    public ShapeRange getShapeRange() {
        return new ShapeRange(getApplication(), this, (ShapeModel) range.getShapeModel());
    }
}
