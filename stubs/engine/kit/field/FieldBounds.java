package engine.kit.field;

/**
 * Stand-in for the engine's field bounds (see engine.kit.docx.DocxField).
 */
public class FieldBounds extends engine.kit.docx.DocxField {
}
