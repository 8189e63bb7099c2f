package emo.doors;

/**
 * 引用文字表示的单元格地址：起始单元格 (row, col)，区域时还有结束行列（单个单元格为 -1），可带工作表名。
 * 作为 CellRange 时是它占的区域。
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

    /** 工作表名，引用中没有写时为 null。 */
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
    }

    public void setEndCol(int endCol) {
        this.endCol = endCol;
    }

    public int getRowCount() {
        return (endRow < 0 ? row : endRow) - row + 1;
    }

    public int getColCount() {
        return (endCol < 0 ? col : endCol) - col + 1;
    }

    /**
     * 本地址与区域 (r1, c1)-(r2, c2) 是否有公共单元格。
     */
    public boolean intersects(int r1, int c1, int r2, int c2) {
        CellRange r = toRange();
        return r.getStartRow() <= r2 && r.getEndRow() >= r1 && r.getStartCol() <= c2 && r.getEndCol() >= c1;
    }

    /**
     * 作为单元格区域。
     */
    public CellRange toRange() {
        return new CellRange(row, col, endRow < 0 ? row : endRow, endCol < 0 ? col : endCol);
    }

    /** 引用所在的工作簿名，没有写时为 ""。 */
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
     * 引用的工作表在它的工作簿（打开的工作簿中名为 getBookName() 的，没写时为当前工作簿）中的序号；找不到时为 -1。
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

    /** 引用所在的第一张和最后一张工作表（序号）：本程序的引用只在一张工作表上。 */
    public int getStartSheet() { return getSheetId(emo.system.AppContext2.getInstance(null)); }
    public int getEndSheet() { return getStartSheet(); }
}
