/*
 * Declares the operations that editing code runs against a sheet. They cover reading and replacing
 * cells and their content, and reading and setting format indexes and formats at cell, row and
 * column level. They also cover applying formats together with an undo action, measuring the used
 * area and the last filled rows or columns, and iterating over rectangular ranges. The rest reach
 * extensions, region lists, drawn objects, change flags, events and the selection. All range
 * methods take the same corner pairs, (row1, col1) to (row2, col2).
 */
package app.model.workbook;

import app.common.model.Cell;
import app.core.model.Workbook2;
import app.format.CellFormat;

import emo.doors.undo.UndoableAction;
import emo.interfaces.graphics.ISolidObject;
import emo.ss1.SheetExtension;
import emo.ss1.iterator.CellIterator;

import java.awt.Color;
import java.util.Vector;

/**
 * The sheet as seen by edits such as merging cells (implemented by AuthorInfo, formats in SheetModel): format index, content, extensions.
 */
public interface Sheet {
    Book getBook();

    Workbook2 getDocument();

    Cell getCell(int row, int col);

    /** Sets the cell to cell (null clears it). */
    void setCell(int row, int col, Cell cell);

    Object getCellContent(int row, int col);

    void clearRange(int row1, int col1, int row2, int col2);

    int getFormatIndex(int row, int col);

    int getStoredFormatIndex(int row, int col);

    void setFormatIndex(int row, int col, int index);

    CellFormat getCellFormat(int row, int col);

    CellFormat getOwnCellFormat(int row, int col);

    void setCellFormat(int row, int col, CellFormat format, UndoableAction undo);

    CellFormat getColumnFormat(int col);

    CellFormat getRowFormat(int row);

    void setColumnFormatIndex(int col, int index);

    void setRowFormatIndex(int row, int index);

    void applyCellFormat(int row, int col, CellFormat format, UndoableAction undo);

    void applyRangeFormat(int row1, int col1, int row2, int col2, CellFormat format, UndoableAction undo);

    int getUsedRowCount();

    int getUsedColumnCount();

    int getRowCellCount(int row);

    int getLastRowInColumns(int col1, int col2);

    int getLastColumnInRange(int row1, int col1, int row2, int col2);

    int getLastRowInRange(int row1, int col1, int row2, int col2);

    CellIterator cellIterator(int row1, int col1, int row2, int col2);

    CellIterator contentIterator(int row1, int col1, int row2, int col2, boolean byRow);

    boolean isCellHidden(int row, int col);

    SheetExtension getExtension(int type);

    void addExtension(SheetExtension extension);

    Vector getRegionList();

    ISolidObject getSolidObject(int row, int col);

    Color getBackground();

    boolean useAltMessages();

    /**
     * Both change methods take a long bit mask, so one call can carry several change kinds.
     */
    void markDirty(long bits);

    void notifyChange(long bits);

    void fireEvent(int type, int sub, Object data);

    void setSelection(Vector ranges, boolean scroll);
}
