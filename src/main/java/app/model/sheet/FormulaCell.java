/*
 * Caches the formula's result per recalculation round: getResult recomputes only when its stored
 * generation differs from Formula.generation(), so one new round makes every cell stale at once.
 * The busy flag catches a formula that reaches its own cell while being evaluated. Setting
 * generation to Integer.MIN_VALUE, as the field default, setExpression and clone do, forces the
 * next read to recompute. Range index, wrap, flag bits, style and entry id are plain fields.
 */
package app.model.sheet;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;

/**
 * A formula cell: the formula text and the last computed result. The result is computed on first read after each recalculation (Formula.recalculate).
 */
public class FormulaCell implements app.common.model.Cell, emo.doors.CellData, emo.ss1.format.StyleRecord {
    private final AuthorInfo sheet;

    private String formula;

    private Object result;

    /** Recalculation number the result belongs to; -1 while computing (circular reference). */
    private int generation = Integer.MIN_VALUE;

    /**
     * True only during evaluation; the finally block clears it even when evaluation throws.
     */
    private boolean busy;

    /**
     * formula is the formula text with the leading =.
     */
    public FormulaCell(AuthorInfo sheet, String formula) {
        this.sheet = sheet;
        this.formula = formula;
    }

    public String getFormula() {
        return formula;
    }

    /**
     * The formula's result; #NAME? if the formula is wrong, #REF! on a circular reference.
     */
    public Object getResult() {
        if (busy) {
            // A cell read again while its own evaluation runs gets REF instead of recursing, e.g.
            // a formula that refers to its own cell.
            return Formula.REF;
        }
        if (generation != Formula.generation()) {
            busy = true;
            try {
                // Errors other than IllegalArgumentException propagate and leave generation
                // unchanged, so the next read tries again.
                result = Formula.evaluate(Formula.parse(formula, sheet));
            } catch (IllegalArgumentException e) {
                // A bad formula is cached as NAME until the next round, because generation is
                // still updated below.
                result = Formula.NAME;
            } finally {
                busy = false;
            }
            generation = Formula.generation();
        }
        return result;
    }

    /** Shows the result in the table. */
    @Override
    public String toString() {
        return Formula.display(getResult());
    }

    /** The cell's value: the formula's result (as getResult). */
    public Object getValue() {
        return getResult();
    }

    /** Index of the array formula's range in the sheet's range table (value table 213), -1 if not an array formula. */
    private int rangeIndex = -1;

    /** Wrap text; flag bits (2 indent). */
    private boolean wrapped;
    private int flags;

    public int getRangeIndex() {
        return rangeIndex;
    }

    public void setRangeIndex(int index) {
        rangeIndex = index;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }

    public boolean hasFlag(int bit) {
        return (flags & bit) != 0;
    }

    public void setFlag(boolean on, int bit) {
        // E.g. flags 5: setFlag(true, 2) gives 7, then setFlag(false, 4) gives 3; hasFlag is true
        // if any bit of its mask is set.
        flags = on ? flags | bit : flags & ~bit;
    }

    /** The formula text (as getFormula). */
    public String getFormulaText() {
        return getFormula();
    }

    /** A copy: same formula, range index and flags, result computed again. */
    @Override
    public Object clone() {
        try {
            FormulaCell copy = (FormulaCell) super.clone();
            // Object.clone copies the other fields as they are, style reference and entry id
            // included; only the cached result is marked stale.
            copy.generation = Integer.MIN_VALUE;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces the formula with formula (with the leading =); the result is computed again. */
    public void setExpression(String formula) {
        this.formula = formula;
        generation = Integer.MIN_VALUE;
    }

    /** The id of the formula entry (app.model.data.CellEntry) of the sheet this cell shows, -1 for none. */
    private int entryId = -1;

    /** 1 for a cell of a formula entry, 0 for none. */
    public int getKind() {
        // Derived from the id set by CellEntry.setId; any id from 0 up counts.
        return entryId >= 0 ? 1 : 0;
    }

    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int id) {
        entryId = id;
    }

    /** A style of the cell's own (emo.ss1.format.StyleRecord), null for none. */
    private Object style;

    public Object getStyle() {
        return style;
    }

    public void setStyle(Object style) {
        this.style = style;
    }
}
