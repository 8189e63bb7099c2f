package engine.wp.model;

/**
 * Stand-in for the engine's field record of a paragraph (see engine.kit.docx.DocxField); nested
 * tells whether it starts inside another field's code.
 */
public class FieldInfo extends engine.kit.field.FieldBounds {
    public final boolean nested;

    public FieldInfo(boolean nested) {
        this.nested = nested;
    }
}
