package engine.document.model.text;

/**
 * Stand-in for the engine's text attribute set: a copy of the engine attributes (short triples) of
 * an element of the document.
 */
public class TextAttributes extends app.text.model.StyleAttrs {
    public TextAttributes(short[] attrs) {
        super(attrs);
    }

    /** Style related attributes (in document doc): those set on it. */
    public short[] getStyles(Object doc) {
        return getAttrs();
    }

    /** Attribute values (key, high 16 bits and low 16 bits of the value in turn). */
    public short[] getValues(Object doc) {
        return getAttrs();
    }
}
