/*
 * Adds nothing to CellRange beyond a four-bound constructor; all behavior is inherited.
 */
package emo.doors;

/**
 * A cell range in a data source (start and end rows and columns), that is CellRange.
 */
public class DocRange extends CellRange {
    public DocRange(int startRow, int startCol, int endRow, int endCol) {
        super(startRow, startCol, endRow, endCol);
    }
}
