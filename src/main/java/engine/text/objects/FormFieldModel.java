/*
 * Holds one form field as its type code, its form field table row and its name;
 * FormFieldCollection.model builds these, and the values do not change afterwards.
 */
package engine.text.objects;

/**
 * A form field of a text document: type (131 text, 132 check box, 133 drop-down), index in the document's form field table, and bookmark name.
 */
public class FormFieldModel {
    private final int type;

    private final int index;

    private final String name;

    /**
     * Package-private, so instances come from this package, as in FormFieldCollection.
     */
    FormFieldModel(int type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /** Index in the document's form field table. */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
