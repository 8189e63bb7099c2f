/*
 * Looks up the region object lying over a rectangle of a sheet's cells.
 */
package app.sheet.overlay;

import app.model.workbook.Sheet;

/**
 * Finds region objects (lists, tables) laid over a sheet.
 */
public interface MergeOverlayInfo {
    RegionObject findObject(Sheet sheet, int row1, int col1, int row2, int col2);
}
