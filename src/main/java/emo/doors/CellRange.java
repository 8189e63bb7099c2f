package emo.doors;

/**
 * 单元格区域：起止行列（从 0 起，含两端）。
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
     * 是否包含单元格 (row, col)。
     */
    public boolean contains(int row, int col) {
        return row >= startRow && row <= endRow && col >= startCol && col <= endCol;
    }

    @Override
    public String toString() {
        return app.spreadsheet.engine.calc.Formula.rangeText(startRow, startCol, endRow, endCol, false);
    }

    public int getRowCount() {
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

    /** 是否与区域 (r1, c1)-(r2, c2) 有公共的单元格。 */
    public boolean overlaps(int r1, int c1, int r2, int c2) {
        return r1 <= endRow && r2 >= startRow && c1 <= endCol && c2 >= startCol;
    }

    public boolean intersects(CellRange r) {
        return overlaps(r.startRow, r.startCol, r.endRow, r.endCol);
    }

    /** 是否包含整个区域 r。 */
    public boolean encloses(CellRange r) {
        return r.startRow >= startRow && r.endRow <= endRow && r.startCol >= startCol && r.endCol <= endCol;
    }

    /** 与区域 r 相交的部分，不相交时为 null。 */
    public CellRange intersection(CellRange r) {
        return intersects(r) ? new CellRange(Math.max(startRow, r.startRow), Math.max(startCol, r.startCol),
            Math.min(endRow, r.endRow), Math.min(endCol, r.endCol)) : null;
    }

    /** 是否与区域 r 起止相同。 */
    public boolean sameAs(CellRange r) {
        return r != null && r.startRow == startRow && r.startCol == startCol && r.endRow == endRow && r.endCol == endCol;
    }

    /** 是否为整行（占所有列）。 */
    public boolean isEntireRows() {
        return startCol == 0 && endCol == SheetBounds.MAX_COLUMN;
    }

    /** 是否为整列（占所有行）。 */
    public boolean isEntireColumns() {
        return startRow == 0 && endRow == SheetBounds.MAX_ROW;
    }

    @Override
    public Object clone() {
        return new CellRange(startRow, startCol, endRow, endCol);
    }

    /** 起止相同的区域相等。 */
    @Override
    public boolean equals(Object o) {
        return o instanceof CellRange && sameAs((CellRange) o);
    }

    @Override
    public int hashCode() {
        return ((startRow * 31 + startCol) * 31 + endRow) * 31 + endCol;
    }

    /** 区域左上角的行和列。 */
    public int getRow() { return getStartRow(); }
    public int getColumn() { return getStartCol(); }

    /** 区域 r 的副本。 */
    public CellRange(CellRange r) {
        this(r.startRow, r.startCol, r.endRow, r.endCol);
    }

    /** 区域的上、下、左、右边（同起止行列）。 */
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
