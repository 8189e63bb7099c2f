/*
 * Smallest view of a range exported as fields; SelectionRange implements it.
 */
package emo.doors;

/**
 * An exported data range: the number of fields (columns).
 */
public interface RangeModel {
    int getFieldCount();
}
