package core.model.series;

import emo.doors.CellRange;

/**
 * Stand-in for the chart engine's cell reference of a series: its areas as parallel arrays of start
 * and end rows and columns.
 */
public class CellRangeData {
    private final int[] startRows, startColumns, endRows, endColumns;

    public CellRangeData(CellRange... areas) {
        int n = areas.length;
        startRows = new int[n]; startColumns = new int[n]; endRows = new int[n]; endColumns = new int[n];
        for (int i = 0; i < n; i++) {
            startRows[i] = areas[i].getStartRow(); startColumns[i] = areas[i].getStartColumn();
            endRows[i] = areas[i].getEndRow(); endColumns[i] = areas[i].getEndColumn();
        }
    }

    public int[] getStartRows() { return startRows; }
    public int[] getStartColumns() { return startColumns; }
    public int[] getEndRows() { return endRows; }
    public int[] getEndColumns() { return endColumns; }
}
