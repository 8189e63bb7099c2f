package emo.doors;

/**
 * An object referred to by records in the document (as a table style referred to by tables).
 */
public interface LinkedObject {
}
