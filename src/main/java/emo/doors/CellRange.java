/*
 * A mutable rectangle of inclusive, zero-based row and column bounds, with many aliased getters
 * and setters over the same four fields. Overlap, containment and intersection use inclusive
 * comparisons. Equality and hashing use all four bounds, so a range used as a hash key must not be
 * changed afterwards. Nothing reorders start and end, so a range whose start is after its end
 * contains no cell.
 */
package emo.doors;

/**
 * A cell range: start and end rows and columns (from 0, inclusive).
 */
public class CellRange {
    private int startRow, startCol, endRow, endCol;

    public CellRange() {
    }

    public CellRange(int startRow, int startCol, int endRow, int endCol) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getStartCol() {
        return startCol;
    }

    public int getEndCol() {
        return endCol;
    }

    public int getStartColumn() {
        return startCol;
    }

    public int getEndColumn() {
        return endCol;
    }

    /**
     * Whether it contains cell (row, col).
     */
    public boolean contains(int row, int col) {
        // Bounds are inclusive: the range (0,0)-(2,2) contains (2,2) but not (3,0).
        return row >= startRow && row <= endRow && col >= startCol && col <= endCol;
    }

    @Override
    public String toString() {
        // The text form comes from the formula engine's range formatter, with the false argument
        // passed through unchanged.
        return app.spreadsheet.engine.calc.Formula.rangeText(startRow, startCol, endRow, endCol, false);
    }

    public int getRowCount() {
        // Inclusive bounds add one: rows 4 to 4 count 1, and rows 4 to 9 count 6.
        return endRow - startRow + 1;
    }

    public int getColumnCount() {
        return endCol - startCol + 1;
    }

    public int getColumnSpan() {
        return getColumnCount();
    }

    public int getFirstRow() {
        return startRow;
    }

    public int getFirstColumn() {
        return startCol;
    }

    public int getLastRow() {
        return endRow;
    }

    public int getLastColumn() {
        return endCol;
    }

    public void setStartRow(int row) {
        startRow = row;
    }

    public void setStartColumn(int col) {
        startCol = col;
    }

    public void setEndRow(int row) {
        endRow = row;
    }

    public void setEndColumn(int col) {
        endCol = col;
    }

    public void set(int startRow, int startCol, int endRow, int endCol) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    /** Whether it shares a cell with range (r1, c1)-(r2, c2). */
    public boolean overlaps(int r1, int c1, int r2, int c2) {
        // Ranges that only touch corners count: (0,0)-(4,4) against (4,4)-(6,6) passes every
        // comparison.
        return r1 <= endRow && r2 >= startRow && c1 <= endCol && c2 >= startCol;
    }

    public boolean intersects(CellRange r) {
        return overlaps(r.startRow, r.startCol, r.endRow, r.endCol);
    }

    /** Whether it contains all of range r. */
    public boolean encloses(CellRange r) {
        return r.startRow >= startRow && r.endRow <= endRow && r.startCol >= startCol && r.endCol <= endCol;
    }

    /** The part shared with range r; null when they do not meet. */
    public CellRange intersection(CellRange r) {
        // The shared part takes the larger starts and the smaller ends: (0,0)-(4,4) with
        // (2,3)-(6,9) gives (2,3)-(4,4).
        return intersects(r) ? new CellRange(Math.max(startRow, r.startRow), Math.max(startCol, r.startCol),
            Math.min(endRow, r.endRow), Math.min(endCol, r.endCol)) : null;
    }

    /** Whether it starts and ends as range r. */
    public boolean sameAs(CellRange r) {
        return r != null && r.startRow == startRow && r.startCol == startCol && r.endRow == endRow && r.endCol == endCol;
    }

    /** Whether it is whole rows (all columns). */
    public boolean isEntireRows() {
        // An exact match with the SheetBounds limits is required, so a range that stops one column
        // short is not entire rows.
        return startCol == 0 && endCol == SheetBounds.MAX_COLUMN;
    }

    /** Whether it is whole columns (all rows). */
    public boolean isEntireColumns() {
        return startRow == 0 && endRow == SheetBounds.MAX_ROW;
    }

    @Override
    public Object clone() {
        return new CellRange(startRow, startCol, endRow, endCol);
    }

    /** Ranges with the same start and end are equal. */
    @Override
    public boolean equals(Object o) {
        // A subclass instance equals a CellRange with the same bounds, since only instanceof and
        // the four fields are checked.
        return o instanceof CellRange && sameAs((CellRange) o);
    }

    @Override
    public int hashCode() {
        // A polynomial hash over the same four fields that equals compares, so equal ranges hash
        // alike; int overflow only wraps.
        return ((startRow * 31 + startCol) * 31 + endRow) * 31 + endCol;
    }

    /** Row and column of the top left corner. */
    public int getRow() { return getStartRow(); }
    public int getColumn() { return getStartCol(); }

    /** A copy of range r. */
    public CellRange(CellRange r) {
        // Reads r's fields directly, so a null r throws NullPointerException.
        this(r.startRow, r.startCol, r.endRow, r.endCol);
    }

    /** Top, bottom, left, right of the range (its start and end rows and columns). */
    public int getLastCol() { return endCol; }
    public int getTopRow() { return startRow; }
    public int getBottomRow() { return endRow; }
    public int getLeftCol() { return startCol; }
    public int getRightCol() { return endCol; }
    public void setTopRow(int row) { startRow = row; }
    public void setBottomRow(int row) { endRow = row; }
    public void setLeftCol(int col) { startCol = col; }
    public void setRightCol(int col) { endCol = col; }
}
