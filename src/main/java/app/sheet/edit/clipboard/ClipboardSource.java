/*
 * Exposes a sheet and a copied range as a PasteSource. Position and size are read from the range
 * on each call, so they follow later changes to that range object.
 */
package app.sheet.edit.clipboard;

import app.dragdrop.PasteSource;
import app.model.workbook.Sheet;

import emo.doors.CellRange;

/**
 * A range copied to the clipboard.
 */
public class ClipboardSource implements PasteSource {
    private final Sheet sheet;

    private final CellRange range;

    public ClipboardSource(Sheet sheet, CellRange range) {
        this.sheet = sheet;
        this.range = range;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public int getStartRow() {
        return range.getStartRow();
    }

    public int getStartColumn() {
        return range.getStartColumn();
    }

    public int getRowCount() {
        return range.getRowCount();
    }

    public int getColumnCount() {
        return range.getColumnCount();
    }
}
