/*
 * Base class for formula entries: it holds the anchor cell, the covered rectangle and the
 * FormulaCell, and ties them to an id. The start and end fields and the RangeRef built from them
 * are separate, since setters change only the fields, so updateBounds must run after them for
 * getRange to show the move. setId pushes the id onto the formula, which is how
 * FormulaCell.getKind reports membership; getRanges reads references from the formula text through
 * ColumnHelper.mapRefs.
 */
package app.model.data;

import app.core.model.AuthorInfo;
import app.model.sheet.FormulaCell;

import emo.doors.ref.RangeRef;

import java.util.Vector;

/**
 * A formula entry of a sheet: the formula as written at its anchor cell, the cells it covers and the
 * ranges it refers to. Its formula cells carry its id (kind 1) and show the formula moved by their
 * offset from the anchor. Inserting and deleting cells moves entries (app.sheet.edit.RangeMover).
 */
public abstract class CellEntry implements emo.doors.CellData {
    private final AuthorInfo sheet;
    private int id = -1;
    private int anchorRow, anchorColumn, startRow, startColumn, endRow, endColumn;
    private RangeRef range;
    private FormulaCell formula;
    private int moveState;

    protected CellEntry(AuthorInfo sheet, int anchorRow, int anchorColumn, int startRow, int startColumn, int endRow, int endColumn, FormulaCell formula) {
        this.sheet = sheet;
        this.anchorRow = anchorRow;
        this.anchorColumn = anchorColumn;
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.endRow = endRow;
        this.endColumn = endColumn;
        this.formula = formula;
        updateBounds();
    }

    public AuthorInfo getSheet() {
        return sheet;
    }

    public int getId() {
        return id;
    }

    /** The id also goes on the formula, so that cells made from it belong to this entry. */
    public void setId(int id) {
        this.id = id;
        // formula must be non-null here; the id reaches a formula only through this call, so a
        // formula set later by setFormula does not carry it.
        formula.setEntryId(id);
    }

    public FormulaCell getFormula() {
        return formula;
    }

    public void setFormula(FormulaCell formula) {
        this.formula = formula;
    }

    /** The cells the entry covers, on its sheet (sheetName null: the sheet's own workbook). */
    public RangeRef getRange() {
        // The sheet index is read on each call, so the range follows the sheet if its position
        // changes; the same RangeRef object is mutated and returned every time.
        range.firstSheet = range.lastSheet = sheet.getIndex();
        return range;
    }

    /** The ranges the formula refers to (RangeRef), read from its text. */
    public Vector getRanges() {
        Vector refs = new Vector();
        // The callback only collects each reference handed to it and returns null to mapRefs.
        app.sheet.edit.ColumnHelper.mapRefs(sheet, formula.getFormula(), (ref, absolute) -> {
            refs.add(ref);
            return null;
        });
        return refs;
    }

    /** Takes the start and end fields as the covered range. */
    public void updateBounds() {
        // Builds a fresh RangeRef, so one obtained earlier from getRange keeps the old bounds.
        range = new RangeRef(null, null, startRow, startColumn, endRow, endColumn);
    }

    public int getMoveState() {
        return moveState;
    }

    public void setMoveState(int state) {
        moveState = state;
    }

    public int getAnchorRow() {
        return anchorRow;
    }

    public void setAnchorRow(int row) {
        anchorRow = row;
    }

    public int getAnchorColumn() {
        return anchorColumn;
    }

    public void setAnchorColumn(int column) {
        anchorColumn = column;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int row) {
        startRow = row;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public void setStartColumn(int column) {
        startColumn = column;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setEndRow(int row) {
        endRow = row;
    }

    public int getEndColumn() {
        return endColumn;
    }

    public void setEndColumn(int column) {
        endColumn = column;
    }

    /** A copy that keeps this entry's place and formula when the entry moves. */
    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the copy shares this entry's RangeRef and
            // FormulaCell until updateBounds or setFormula replaces them; a failed clone is
            // rethrown as IllegalStateException.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
