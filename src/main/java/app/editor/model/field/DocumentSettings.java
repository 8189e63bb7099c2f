/*
 * Wraps a form field's table index and, when it is built from the field table, the field's text
 * element plus an offset tag. The position getters add the tag to the element's offsets, and the
 * type and format are read from the element's attributes and text.
 */
package app.editor.model.field;

/**
 * A form field in the document: its index in the document's form field table (-1 for a new form field).
 */
public class DocumentSettings {
    private final int index;

    /**
     * Leaves field null, so only the index getters work; the position, type and format calls need
     * the three-argument constructor.
     */
    public DocumentSettings(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** Same as getIndex. */
    public int getId() {
        return index;
    }

    /** Element of the field in the document (when built from the field table), null when there is none. */
    private javax.swing.text.Element field;

    private long tag;

    /** Field field in the document (in the text with area mark tag) (DocumentCore.FIELD's value is the field kind). */
    public DocumentSettings(int index, javax.swing.text.Element field, long tag) {
        this(index);
        this.field = field;
        this.tag = tag;
    }

    /**
     * The tag is added to the element's offsets: tag 1000 and an element starting at 5 give 1005.
     */
    public long getStartOffset(app.document.model.core.DocumentCore doc) { return tag + field.getStartOffset(); }
    public long getEndOffset(app.document.model.core.DocumentCore doc) { return tag + field.getEndOffset(); }
    public long getBegin() { return tag + field.getStartOffset(); }
    public long getEnd() { return tag + field.getEndOffset(); }
    /** Where field code and result meet: after the field code (in this model a field's text is its field code). */
    public long getSeparator() { return getEnd(); }
    public int getFieldId() { return index; }

    /** Kind of the field (DocumentCore.FIELD's value). */
    public int getFieldType() {
        Object t = field.getAttributes().getAttribute(app.document.model.core.DocumentCore.FIELD);
        // A missing or non-Integer attribute reads as kind 0.
        return t instanceof Integer ? (Integer) t : 0;
    }

    /** Format switch in the field code ("\\* format"), null when there is none. */
    public String getFormat() {
        try {
            String code = field.getDocument().getText(field.getStartOffset(), field.getEndOffset() - field.getStartOffset());
            int at = code.indexOf("\\*");
            // Takes the first whitespace-separated word after the first backslash-star: PAGE \*
            // ARABIC yields ARABIC, and a code ending in backslash-star yields an empty string.
            return at < 0 ? null : code.substring(at + 2).trim().split("\\s+")[0];
        } catch (javax.swing.text.BadLocationException e) {
            return null;
        }
    }
}
