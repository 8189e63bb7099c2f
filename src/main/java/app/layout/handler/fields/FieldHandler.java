package app.layout.handler.fields;

/**
 * 文档的域表：offset 处的域（见 core.layout.field.table.FieldTable）。
 */
public interface FieldHandler {
    app.editor.model.field.DocumentSettings getField(long offset);
}
