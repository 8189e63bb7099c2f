package emo.doors.target;

/**
 * Stand-in for the spreadsheet engine's place a dragged chart is dropped on: a cell of a sheet of a
 * workbook (book path and name empty for the same workbook).
 */
public class CellTarget {
    private final String bookPath, bookName;

    private final int sheet, row, column;

    public CellTarget(String bookPath, String bookName, int sheet, int row, int column) {
        this.bookPath = bookPath;
        this.bookName = bookName;
        this.sheet = sheet;
        this.row = row;
        this.column = column;
    }

    public String getBookPath() { return bookPath; }
    public String getBookName() { return bookName; }
    public int getRow() { return row; }
    public int getColumn() { return column; }
    /** Number of the target sheet. */
    public int getSheetId(emo.system.AppContext2 context) { return sheet; }
}
