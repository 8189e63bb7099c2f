package emo.doors;

/**
 * A cell address given as reference text: start cell (row, col), for a range also end row and column (-1 for a single cell), maybe with a sheet name.
 * As a CellRange it is the area it covers.
 */
public class CellAddress extends CellRange implements emo.doors.area.RangeAddress {
    private String sheet;

    private int row, col, endRow = -1, endCol = -1;

    public CellAddress(String sheet, int row, int col, int endRow, int endCol) {
        super(row, col, endRow < 0 ? row : endRow, endCol < 0 ? col : endCol);
        this.sheet = sheet;
        this.row = row;
        this.col = col;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    /** Sheet name; null when the reference has none. */
    public String getSheetName() {
        return sheet;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    @Override
    public int getEndRow() {
        return endRow;
    }

    @Override
    public int getEndCol() {
        return endCol;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
        super.setEndRow(endRow < 0 ? row : endRow);
    }

    public void setEndCol(int endCol) {
        this.endCol = endCol;
        super.setEndColumn(endCol < 0 ? col : endCol);
    }

    public int getRowCount() {
        return (endRow < 0 ? row : endRow) - row + 1;
    }

    public int getColCount() {
        return (endCol < 0 ? col : endCol) - col + 1;
    }

    /**
     * Whether this address shares a cell with range (r1, c1)-(r2, c2).
     */
    public boolean intersects(int r1, int c1, int r2, int c2) {
        CellRange r = toRange();
        return r.getStartRow() <= r2 && r.getEndRow() >= r1 && r.getStartCol() <= c2 && r.getEndCol() >= c1;
    }

    /**
     * As a cell range.
     */
    public CellRange toRange() {
        return new CellRange(row, col, endRow < 0 ? row : endRow, endCol < 0 ? col : endCol);
    }

    /** Name of the reference's workbook; "" when not written. */
    private String book = "";

    public String getBookName() {
        return book;
    }

    public void setBookName(String book) {
        this.book = book == null ? "" : book;
    }

    public void setSheetName(String sheet) {
        this.sheet = sheet;
    }

    /**
     * Index of the referenced sheet in its workbook (the open workbook named getBookName(), else the current one); -1 when not found.
     */
    public int getSheetId(emo.system.AppContext2 app) {
        emo.system.FocusPanel active = app.getActiveDocument();
        for (emo.system.FocusPanel window : app.getMainFrame().getDocumentWindows()) {
            if (window.document instanceof app.core.model.Workbook2
                && (book.isEmpty() ? window == active : book.equals(((app.core.model.Workbook2) window.document).getName()))) {
                app.core.model.Workbook2 wb = (app.core.model.Workbook2) window.document;
                if (sheet == null) {
                    return wb.getActiveSheetIndex();
                }
                for (int i = 0; i < wb.getSheetCount(); i++) {
                    if (wb.getSheet(i).getName().equalsIgnoreCase(sheet)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /** First and last sheet (index) of the reference: this program's references are on one sheet. */
    public int getStartSheet() { return getSheetId(emo.system.AppContext2.getInstance(null)); }
    public int getEndSheet() { return getStartSheet(); }
}
