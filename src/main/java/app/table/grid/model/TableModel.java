/*
 * Exposes only getters for a table preview: visible cell texts, the number of rows above them,
 * column right edges and total content size.
 */
package app.table.grid.model;

/**
 * Data of the table preview: cell texts of the visible rows, the count of rows before them, each column's right edge and the size of all content.
 */
public interface TableModel {
    String[][] getCells();

    int getRowOffset();

    int[] getColumnPositions();

    int getContentWidth();

    int getContentHeight();
}
