/*
 * Redeclares clone as a public method so that implementers' copies can be reached through this
 * type.
 */
package emo.doors;

/**
 * An object that can be copied: clone returns a copy.
 */
public interface Copyable extends Cloneable {
    Object clone();
}
