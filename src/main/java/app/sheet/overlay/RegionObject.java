/*
 * A region laid over a sheet, reporting the cell range it covers.
 */
package app.sheet.overlay;

import emo.doors.CellRange;

/**
 * A region object laid over a sheet.
 */
public interface RegionObject {
    CellRange getRange();
}
