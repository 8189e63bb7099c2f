/*
 * Immutable value that holds an integer type code fixed at construction.
 */
package app.base.model;

/**
 * A break item in the document (kind 1 or 2).
 */
public class DoorItem {
    private final int type;

    public DoorItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
