/*
 * Immutable pair of a source sheet and cell range kept for a clipboard item; row and column counts
 * are read from the range on each call, so a null range fails only there.
 */
package app.model.book;

import app.core.model.AuthorInfo;

import emo.doors.CellRange;

/**
 * Sheet range in a clipboard item: the source sheet and range.
 */
public class GridClipAssistant {
    private final AuthorInfo sheet;

    private final CellRange range;

    public GridClipAssistant(AuthorInfo sheet, CellRange range) {
        this.sheet = sheet;
        this.range = range;
    }

    public AuthorInfo getSheet() {
        return sheet;
    }

    public CellRange getRange() {
        return range;
    }

    public int getRowCount() {
        return range.getRowCount();
    }

    public int getColumnCount() {
        return range.getColumnCount();
    }
}
