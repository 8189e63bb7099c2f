package app.dragdrop;

import app.model.workbook.Sheet;

/**
 * 粘贴或拖放的来源区域：工作表、左上角和大小。
 */
public interface PasteSource {
    Sheet getSheet();

    int getStartRow();

    int getStartColumn();

    int getRowCount();

    int getColumnCount();
}
