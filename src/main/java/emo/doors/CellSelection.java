/*
 * Copies a range's four bounds at construction and pairs them with a fixed sheet index; later
 * changes to the source range do not carry over.
 */
package emo.doors;

/**
 * A selected range on a sheet, with the sheet's index.
 */
public class CellSelection extends CellRange {
    private final int sheetId;

    public CellSelection(CellRange range, int sheetId) {
        super(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
        this.sheetId = sheetId;
    }

    /** Index of the sheet in the workbook. */
    public int getSheetId() {
        return sheetId;
    }
}
