/*
 * A CellRange subclass that adds only its type, so a wizard range can be told apart from other
 * ranges.
 */
package emo.doors;

/**
 * A selected cell range (the data range chosen in step one of the lookup wizard).
 */
public class Selection extends CellRange {
    public Selection(int startRow, int startCol, int endRow, int endCol) {
        super(startRow, startCol, endRow, endCol);
    }
}
