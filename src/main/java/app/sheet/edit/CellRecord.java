/*
 * Snapshots the styles of one row of a named sheet when constructed, keeping an untouched copy and
 * a working copy. For CompositeEdit it also records either an author id in bits or, when the
 * author is -1, the row's saved values.
 */
package app.sheet.edit;

import emo.system.AppContext2;

import app.model.StyleIndexMap;

import java.util.HashMap;

class CellRecord {

    AppContext2 sheet;
    String sheetName;
    int row;
    HashMap originalStyles, remainingStyles;
    StyleIndexMap bits;
    Object[] savedValues;

    CellRecord(AppContext2 sheet, String sheetName, int row, int mode, String ref, int author) {
        this.sheet = sheet;
        this.sheetName = sheetName;
        this.row = row;
        init(mode, ref, author);
    }

    private void init(int mode, String ref, int author) {
        HashMap cellStyles = StyleStore.getStyles(sheet, sheetName, row);
        originalStyles = new HashMap(cellStyles);
        remainingStyles = new HashMap(cellStyles);
        bits = new StyleIndexMap();

        // Mode 0 drops the style keyed by ref from the working copy only. Other modes leave both
        // maps equal and fill savedValues or bits instead.
        if (mode == 0) {
            remainingStyles.remove(ref);
        } else if (author == -1) {
            savedValues = CellRangeHelper.getSheetValues(sheet, sheetName, row);
        } else {
            bits.add(author);
        }
    }

}
