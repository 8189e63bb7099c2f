package app.ribbon.edit.field;

/**
 * Finds the field at a place in the document (the document's field table implements it).
 */
public interface FieldLocator {
    /** Index of the field at offset, or -1 if not in a field. */
    int findField(long offset);
}
