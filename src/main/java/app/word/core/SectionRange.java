/*
 * Gives a start offset and an exclusive end offset for a section.
 */
package app.word.core;

/**
 * Section range carried by a shape object (start and exclusive end).
 */
public interface SectionRange {
    long getStart();

    long getEnd();
}
