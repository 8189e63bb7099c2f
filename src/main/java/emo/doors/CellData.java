/*
 * Redeclares clone as public so callers can copy cell data through this type.
 */
package emo.doors;

/**
 * Data in a cell (such as a formula cell) that can be copied.
 */
public interface CellData extends Cloneable {
    Object clone();
}
