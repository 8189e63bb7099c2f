/*
 * One callback, dispose, with no ordering or repeat rules defined here.
 */
package emo.doors;

/**
 * An object that releases the objects it refers to when no longer used.
 */
public interface Disposable {
    void dispose();
}
