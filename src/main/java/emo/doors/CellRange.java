package emo.doors;

/**
 * 单元格区域：起止行列（从 0 起，含两端）。
 */
public class CellRange
{
    private int startRow, startCol, endRow, endCol;

    public CellRange()
    {
    }

    public CellRange(int startRow, int startCol, int endRow, int endCol)
    {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    public int getStartRow()
    {
        return startRow;
    }

    public int getEndRow()
    {
        return endRow;
    }

    public int getStartCol()
    {
        return startCol;
    }

    public int getEndCol()
    {
        return endCol;
    }

    public int getStartColumn()
    {
        return startCol;
    }

    public int getEndColumn()
    {
        return endCol;
    }

    /**
     * 是否包含单元格 (row, col)。
     */
    public boolean contains(int row, int col)
    {
        return row >= startRow && row <= endRow && col >= startCol && col <= endCol;
    }

    @Override
    public String toString()
    {
        return app.spreadsheet.engine.calc.Formula.rangeText(startRow, startCol, endRow, endCol, false);
    }

    public int getRowCount()
    {
        return endRow - startRow + 1;
    }

    public int getColumnCount()
    {
        return endCol - startCol + 1;
    }
}
