package core.text.shape.edit;

/**
 * Stand-in for the engine's step that removes a shape anchored in the text.
 */
public class RemoveShapeEdit extends ShapeEdit {
}
