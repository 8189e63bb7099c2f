/*
 * Describes a view that shows shapes and edits their text: it reports its edit mode, ink marking
 * and the shape being edited, and starts editing a given shape.
 */
package emo.interfaces.graphics;

/**
 * View that shows and edits shapes.
 */
public interface ShapeView {
    /** Edit mode: 1 while editing text in a shape. */
    int getEditMode();

    /** Whether ink marking is on. */
    boolean isInkMark();

    /** Whether text in a shape is being edited. */
    default boolean isEditing() {
        return getEditMode() == 1;
    }

    /** Shape whose text is being edited, or null. */
    ISolidObject getEditObject();

    /** Starts editing the text in shape o. */
    void beginEdit(ISolidObject o);
}
