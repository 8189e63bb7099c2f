/*
 * Holds one link swap for FormatUndoEdit: a sheet, two link ids stored in row and col, and the
 * range whose formula cells get repointed.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;

class CellEditEntry {

    AuthorInfo sheet;
    int row;
    int col;
    emo.doors.CellRange range;
    final RangeMover owner;

    CellEditEntry(RangeMover owner, AuthorInfo sheet, int row, int col, emo.doors.CellRange range) {
        this.owner = owner;
        this.sheet = sheet;
        this.row = row;
        this.col = col;
        this.range = range;
    }

}
