package core.text.shape.edit;

/**
 * Stand-in for the engine's step that inserts a shape anchored in the text.
 */
public class InsertShapeEdit extends ShapeEdit {
}
