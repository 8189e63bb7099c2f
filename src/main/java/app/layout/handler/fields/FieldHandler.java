/*
 * A single lookup that returns the field settings found at a document offset.
 */
package app.layout.handler.fields;

/**
 * Field table of the document: the field at offset (see core.layout.field.table.FieldTable).
 */
public interface FieldHandler {
    app.editor.model.field.DocumentSettings getField(long offset);
}
