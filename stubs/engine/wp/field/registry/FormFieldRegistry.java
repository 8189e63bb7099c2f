package engine.wp.field.registry;

/**
 * Stand-in for the engine's form field registry role: the form field at an offset (implemented by
 * core.layout.field.table.FieldTable).
 */
public interface FormFieldRegistry {
    app.editor.model.field.DocumentSettings getProperty(long offset);
}
