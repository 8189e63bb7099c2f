package app.sheet.edit;

import app.core.model.AuthorInfo;

import app.model.sheet.CellLink;
import app.model.sheet.FormulaCell;
import app.sheet.control.cells.CellLinkRegistry;
import app.sheet.control.cells.RefreshHelper;
import app.sheet.control.layout.ColumnHelper;
import app.sheet.edit.move.MoveCellData;
import emo.doors.CellRange;
import emo.doors.undo.BasicEdit;
import emo.ss1.SheetData;

class FormatUndoEdit extends BasicEdit {

    private CellLink[] cells;
    private CellEditEntry[] records;
    final RangeMover owner;

    FormatUndoEdit(RangeMover owner, CellLink[] cells,
            CellEditEntry[] records) {
        this.owner = owner;
        // Shallow copies. applyState overwrites cells[i], and this keeps the caller's array
        // unchanged.
        this.cells = (CellLink[]) cells.clone();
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
        CellLink cell, mcd;
        AuthorInfo sheet;
        int row, col;
        CellRange range;
        // swap the stored cell data back into the sheet
        for (int i = 0, size = cells.length; i < size; i++) {
            cell = cells[i];
            sheet = cell.getSheet();
            // Links on sheets with no document are skipped.
            if (sheet.getDocument() == null) {
                continue;
            }
            row = cell.getIndex();
            mcd = sheet.getLink(row);
            CellLinkRegistry.update((SheetData) sheet, mcd.getStart(), mcd.getEnd(), mcd, false);
            RangeMover.copyCellData((MoveCellData) mcd, (MoveCellData) cell, false);
            sheet.setLink(row, cell);
            CellLinkRegistry.update((SheetData) sheet, cell.getStart(), cell.getEnd(), cell, true);
            // Relinking only happens when the key is shown in either direction. Undo passes the
            // stored link, and redo passes the one it replaced.
            if (ColumnHelper.isShown(sheet, cell.getKey(), true)
                    || ColumnHelper.isShown(sheet, cell.getKey(), false)) {
                this.owner.relinkCells(sheet, undo ? cell : mcd);
            }
            cells[i] = mcd;
        }
        for (int i = 0, size = records.length; i < size; i++) {
            CellEditEntry record = records[i];
            sheet = record.sheet;
            if (sheet.getDocument() == null) {
                continue;
            }
            // Undo maps col back to row, and redo maps row to col.
            int r0 = undo ? record.col : record.row;
            int r1 = undo ? record.row : record.col;
            row = r0;
            col = r1;
            MoveCellData mcll = (MoveCellData) sheet.getLink(r0);
            MoveCellData mcll2 = (MoveCellData) sheet.getLink(r1);
            boolean show = ColumnHelper.isShown(sheet, mcll2.getKey(), true)
                    || ColumnHelper.isShown(sheet, mcll2.getKey(), false);
            range = record.range;
            // sr and er are column bounds, and sc and ec are row bounds.
            int sr = range.getFirstColumn();
            int sc = range.getFirstRow();
            int er = range.getLastColumn();
            int ec = range.getLastRow();
            for (int c = sr; c <= er; c++) {
                for (int r = sc; r <= ec; r++) {
                    Object value = sheet.getCellValue(c, r);
                    if (value instanceof FormulaCell) {
                        FormulaCell tv = (FormulaCell) value;
                        // Only type 1 formula cells that point at the source index are moved to
                        // the target. They are refreshed only when the target link's key is shown.
                        if (tv.getType() == 1) {
                            if (tv.getLinkIndex() == row) {
                                tv.setLinkIndex(col);
                                if (show) {
                                    RefreshHelper.refreshCell(sheet, c, r, tv);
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
            // Undo unregisters the source link, and redo registers the target link.
            if (undo) {
                CellLinkRegistry.update((SheetData) sheet, mcll.getStart(), mcll.getEnd(), mcll, false);
            } else {
                CellLinkRegistry.update((SheetData) sheet, mcll2.getStart(), mcll2.getEnd(), mcll2, true);
            }
        }
    }

}
