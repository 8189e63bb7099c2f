package emo.doors;

/**
 * An attribute object stored in the document (such as a table style) that can be copied.
 */
public interface StoredAttribute extends Cloneable {
}
