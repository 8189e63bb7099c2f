package emo.doors.transfer;

/**
 * Stand-in for the spreadsheet engine's drop of a chart on a cell (see emo.doors.target.CellTarget).
 */
public class DropEvent extends emo.doors.target.CellTarget {
    public DropEvent(String bookPath, String bookName, int sheet, int row, int column) {
        super(bookPath, bookName, sheet, row, column);
    }
}
