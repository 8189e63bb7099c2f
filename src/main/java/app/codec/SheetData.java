/*
 * Holds the decoded format of one table row as public fields. The count and the arrays describe
 * the cells, and the rest describes the row and its table. -1 marks spacing, padding and shading
 * the file did not give, and canSplit starts at 1.
 */
package app.codec;

/**
 * The format of a table row: cell bounds (twips) and cell formats, row borders (top, left,
 * bottom, right, inside horizontal, inside vertical), alignment, spacing, padding (twips, -1 not
 * given), position of a floating table and the table's auto format.
 */
public class SheetData {
    public int cellCount;
    public short[] bounds;
    /**
     * cells and borders hold references and the class has no clone, so two holders of one
     * SheetData share its cell formats and borders.
     */
    public CellFormat[] cells;
    public Border[] borders;
    public byte alignment;
    public short bidi;
    public int autoFormat;
    public boolean formatHeadings;
    public boolean formatLastRow;
    public boolean formatFirstColumn;
    public boolean formatLastColumn;
    public int autofit;
    public int canSplit = 1;
    public byte header;
    public boolean innerCell;
    public int depth;
    public boolean floating;
    public short distanceLeft;
    public short distanceTop;
    public short distanceRight;
    public short distanceBottom;
    public short rowHeight;
    public int leftOffset;
    public boolean hasLeftOffset;
    public short gapHalf;
    public short cellSpacing = -1;
    public short paddingTop = -1;
    public short paddingLeft = -1;
    public short paddingBottom = -1;
    public short paddingRight = -1;
    public int shading = -1;
    public byte widthType;
    public short width;
    public boolean mixedWidthTypes;
    public boolean hasAutoWidth;
}
