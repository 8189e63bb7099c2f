/*
 * Declares the contract the remove-duplicates dialog uses to read the selected range's column
 * names, to choose the title-row and blank-cell options, to pass column flags and to start
 * removal.
 */
package app.duplicate.dialog;

import emo.doors.CellAddress;
import emo.system.AppContext2;
import app.core.model.AuthorInfo;

/**
 * 删除重复项对话框的数据上下文接口。
 */
public interface DuplicateContext {
    String[] getTitleRowNames();
    String[] getDataRowNames();
    boolean hasTitleRow();
    void setTitleRow(boolean titleRow, AppContext2 appContext);
    void setBlankAsDuplicate(boolean blankAsDuplicate);
    boolean isBlankAsDuplicate();
    void setSelectedFlags(int[] selectedFlags);
    Object removeDuplicates(AuthorInfo authorInfo, boolean isConfirm);
    CellAddress getCellAddress();
    /**
     * RemoveDuplicateDialog calls this with the selection's row minus one, keeping its start and
     * end columns, when canAdjust() allows it.
     */
    void adjustRange(AuthorInfo authorInfo, int newRow, int newCol, int newEndCol);
    void setHeaderFlag(boolean hasHeader);
    boolean hasHeaderRow();
    boolean canAdjust();
}
