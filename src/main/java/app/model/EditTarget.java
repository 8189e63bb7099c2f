/*
 * Layout-view edit object whose selection info is itself an EditTarget, read through getIndex.
 */
package app.model;

/**
 * Object being edited in the layout view: its selection info (getIndex is the selected child's index, -1 for none).
 */
public interface EditTarget {
    EditTarget getSelectionInfo();

    int getIndex();
}
