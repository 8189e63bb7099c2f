package app.sheet.overlay;

import app.model.workbook.Sheet;

/**
 * 盖在工作表上的区域对象（列表、表格）的查找。
 */
public interface MergeOverlayInfo {
    RegionObject findObject(Sheet sheet, int row1, int col1, int row2, int col2);
}
