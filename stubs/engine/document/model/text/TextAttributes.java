package engine.document.model.text;

/**
 * Stand-in for the engine's text attribute set: a copy of the engine attributes (short triples) of
 * an element of the document.
 */
public class TextAttributes extends app.text.model.StyleAttrs {
    public TextAttributes(short[] attrs) {
        super(attrs);
    }

    /** 样式相关的属性（在文档 doc 中）：本身设置的属性。 */
    public short[] getStyles(Object doc) {
        return getAttrs();
    }

    /** 属性的值（键、值的高 16 位、低 16 位依次排列）。 */
    public short[] getValues(Object doc) {
        return getAttrs();
    }
}
