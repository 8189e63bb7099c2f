/*
 * Read access to a range address, plus defaults that find the sheet index through the mail merge
 * data source; implementers supply only the names, the bounds and setEndRow.
 */
package emo.doors.area;

/**
 * A cell range address in a workbook (implemented by emo.doors.CellAddress): sheet index and start and end rows and columns; end row -1 for a single cell.
 * The sheet is looked up in the mail merge data source workbook (see app.writer.core.merge.PreviewPanel.getSheet).
 */
public interface RangeAddress {
    String getSheetName();

    String getBookName();

    int getStartRow();

    int getEndRow();

    int getStartColumn();

    int getEndColumn();

    void setEndRow(int row);

    /** Reference style; this program's reference text makes no relative/absolute distinction (ReferenceParser reads both), so none is kept. */
    default void setRefType(int type) {
    }

    /** Index of the sheet in the data source workbook; -1 when not found. */
    default int getSheetIndex() {
        // Resolves against the context from getInstance(null); a sheet not found there comes back
        // null.
        app.core.model.AuthorInfo sheet = app.writer.core.merge.PreviewPanel.getSheet(
            emo.system.AppContext2.getInstance(null), this);
        // -1 means no matching sheet, so callers must check it before indexing sheets.
        return sheet == null ? -1 : sheet.getSheetIndex();
    }

    /** Index of the range's last sheet: references are on one sheet, as getSheetIndex. */
    default int getEndSheetIndex() {
        // Same value as the start, since a reference never spans sheets here.
        return getSheetIndex();
    }
}
