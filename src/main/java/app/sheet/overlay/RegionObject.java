package app.sheet.overlay;

import emo.doors.CellRange;

/**
 * 盖在工作表上的区域对象。
 */
public interface RegionObject {
    CellRange getRange();
}
