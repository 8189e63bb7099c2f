/*
 * A CellRange whose clone builds a new CellState from this object's bounds, so the copy and the
 * original can change independently.
 */
package app.sheet.edit;

import emo.doors.CellRange;

/**
 * State of an array formula range: its start and end rows and columns, marked on its top left cell (RangeMarker).
 */
public class CellState extends CellRange {
    void setRange(CellRange r) {
        set(r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn());
    }

    @Override
    public Object clone() {
        CellState copy = new CellState();
        copy.setRange(this);
        return copy;
    }
}
