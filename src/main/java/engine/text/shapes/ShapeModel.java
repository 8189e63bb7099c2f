package engine.text.shapes;

import engine.text.objects.TextRange;

/**
 * 文字文档中的一个图形，锚定在一段文字上。
 */
public class ShapeModel {
    /** 图形所在文字的属性名，值为图形（ShapeModel）。 */
    public static final String SHAPE = "shape";

    private final TextRange anchor;

    public ShapeModel(TextRange anchor) {
        this.anchor = anchor;
    }

    public TextRange getAnchor() {
        return anchor;
    }
}
