package emo.doors;

/**
 * 工作表上选定的区域，带所在工作表的序号。
 */
public class CellSelection extends CellRange {
    private final int sheetId;

    public CellSelection(CellRange range, int sheetId) {
        super(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
        this.sheetId = sheetId;
    }

    /** 所在工作表在工作簿中的序号。 */
    public int getSheetId() {
        return sheetId;
    }
}
