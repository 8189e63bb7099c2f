/*
 * Undoable edit that swaps stored cell entries with the ones currently linked in their sheets and
 * repoints formula cells from one link id to another. applyState runs both passes for undo and
 * redo. The first pass exchanges each stored entry with the sheet's current one and keeps the
 * displaced entry, so the next call swaps back. The second pass walks each CellEditEntry range and
 * moves kind-1 formula cells between the record's two ids, with the direction set by undo. Entries
 * whose sheet has no document are skipped.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;

import app.model.data.CellEntry;
import app.model.sheet.FormulaCell;
import app.sheet.core.calc.RefreshHelper;
import app.sheet.core.notify.CellNotifier;
import app.sheet.edit.move.MoveCellData;
import emo.doors.CellRange;
import emo.doors.undo.BasicEdit;
import emo.ss1.Sheet;

class FormatUndoEdit extends BasicEdit {

    private CellEntry[] cells;
    private CellEditEntry[] records;
    final RangeMover owner;

    FormatUndoEdit(RangeMover owner, CellEntry[] cells,
            CellEditEntry[] records) {
        this.owner = owner;
        // The arrays are cloned because applyState overwrites cells[i]; the caller's arrays keep
        // their contents.
        this.cells = (CellEntry[]) cells.clone();
        this.records = (CellEditEntry[]) records.clone();
    }

    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        applyState(true);
        return true;
    }

    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        applyState(false);
        return true;
    }

    private void applyState(boolean undo) {
        CellEntry cell, mcd;
        AuthorInfo sheet;
        int row, col;
        CellRange range;
        // swap the stored cell data back into the sheet
        for (int i = 0, size = cells.length; i < size; i++) {
            cell = cells[i];
            sheet = cell.getSheet();
            if (sheet.getDocument() == null) {
                continue;
            }
            row = cell.getId();
            mcd = sheet.getLink(row);
            // The outgoing link is notified with false before the stored entry is put in at this
            // id, and the installed entry is notified with true afterwards.
            CellNotifier.notifyChange((Sheet) sheet, mcd.getStartRow(), mcd.getStartColumn(), mcd, false);
            RangeMover.copyCellData((MoveCellData) mcd, (MoveCellData) cell, false);
            sheet.updateEntry(row, cell);
            CellNotifier.notifyChange((Sheet) sheet, cell.getStartRow(), cell.getStartColumn(), cell, true);
            if (ColumnHelper.isAffected(sheet, cell.getFormula(), true)
                    || ColumnHelper.isAffected(sheet, cell.getFormula(), false)) {
                this.owner.relinkCells(sheet, undo ? cell : mcd);
            }
            // Keeping the displaced entry means the next applyState call puts it back, so undo and
            // redo are the same swap run in turn.
            cells[i] = mcd;
        }
        for (int i = 0, size = records.length; i < size; i++) {
            CellEditEntry record = records[i];
            sheet = record.sheet;
            if (sheet.getDocument() == null) {
                continue;
            }
            // Redo moves references from the row id to the col id and undo moves them back; e.g.
            // row=4, col=9 makes redo repoint cells with entry id 4 to 9 and undo repoint 9 back
            // to 4.
            int r0 = undo ? record.col : record.row;
            int r1 = undo ? record.row : record.col;
            row = r0;
            col = r1;
            MoveCellData mcll = (MoveCellData) sheet.getLink(r0);
            MoveCellData mcll2 = (MoveCellData) sheet.getLink(r1);
            boolean show = ColumnHelper.isAffected(sheet, mcll2.getFormula(), true)
                    || ColumnHelper.isAffected(sheet, mcll2.getFormula(), false);
            range = record.range;
            // Despite the sr/sc names, the outer loop c runs over the range's columns and the
            // inner loop r over its rows.
            int sr = range.getFirstColumn();
            int sc = range.getFirstRow();
            int er = range.getLastColumn();
            int ec = range.getLastRow();
            for (int c = sr; c <= er; c++) {
                for (int r = sc; r <= ec; r++) {
                    Object value = sheet.getCellValue(r, c);
                    if (value instanceof FormulaCell) {
                        FormulaCell tv = (FormulaCell) value;
                        if (tv.getKind() == 1) {
                            if (tv.getEntryId() == row) {
                                tv.setEntryId(col);
                                // The cell is refreshed only when the target link's formula is
                                // affected; otherwise only its entry id changes.
                                if (show) {
                                    RefreshHelper.refreshCell(sheet, r, c, tv);
                                }
                            }
                        }
                    }
                }
            }
            // carry the data over when only the source link holds it
            if (mcll.hasData && !mcll2.hasData) {
                RangeMover.copyCellData(mcll, mcll2, true);
            }
            // Undo reports the source link as removed and redo reports the target link as added.
            if (undo) {
                CellNotifier.notifyChange((Sheet) sheet, mcll.getStartRow(), mcll.getStartColumn(), mcll, false);
            } else {
                CellNotifier.notifyChange((Sheet) sheet, mcll2.getStartRow(), mcll2.getStartColumn(), mcll2, true);
            }
        }
    }

}
