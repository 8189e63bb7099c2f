package emo.interfaces.graphics;

/**
 * Content of a shape (text etc.).
 */
public interface SolidContentInterface {
    /** Whether the content's text can be edited (text can, pictures etc. cannot). */
    default boolean canEdit() { return false; }
}
