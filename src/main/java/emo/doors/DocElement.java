/*
 * A Cloneable interface whose clone is public, for copying document elements.
 */
package emo.doors;

/**
 * A document element that can be copied.
 */
public interface DocElement extends Cloneable {
    Object clone();
}
