/*
 * Describes a paste or drop source block: its sheet, top left cell, and size in rows and columns.
 */
package app.dragdrop;

import app.model.workbook.Sheet;

/**
 * Source range of a paste or drop: sheet, top left corner and size.
 */
public interface PasteSource {
    Sheet getSheet();

    int getStartRow();

    int getStartColumn();

    int getRowCount();

    int getColumnCount();
}
