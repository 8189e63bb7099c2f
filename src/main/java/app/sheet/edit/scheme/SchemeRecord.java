/*
 * Captures a scenario at creation. Besides storing the identifying fields, the constructor asks
 * the solver model to expand the cells text into {row, column} pairs and reads each cell's current
 * value from the model's sheet.
 */
package app.sheet.edit.scheme;

import app.solver.dialog.SolverModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A scenario: name, number, sheet, references of the changing cells and their values when saved (saved by the solver).
 */
public class SchemeRecord {
    public final String name, key, cells;

    public final int sheetId, id;

    /** Changing cells {row, column} and their values when saved. */
    public final List<int[]> refs = new ArrayList<int[]>();

    /**
     * Parallel to refs: values.get(i) is the value read for refs.get(i) during construction and is
     * not updated later.
     */
    public final List<Object> values = new ArrayList<Object>();

    public final byte options;

    /** Whether hidden (not shown in the scenario list). */
    public final boolean hidden;

    /**
     * Stays 0 until setRangeIndex is called.
     */
    private int rangeIndex;

    /**
     * @param schemes the scenarios already on the same sheet
     * @param hidden whether hidden (not shown in the scenario list)
     */
    public SchemeRecord(SolverModel model, int sheetId, int id, String name, String key, Vector schemes, boolean hidden,
        byte options, String cells) {
        this.sheetId = sheetId;
        this.id = id;
        this.name = name;
        this.key = key;
        this.options = options;
        this.hidden = hidden;
        this.cells = cells;
        // Refs and values are filled in the same loop step, which keeps their indexes aligned.
        for (int[] c : model.cells(cells)) {
            refs.add(c);
            values.add(model.getSheet().getCellValue(c[0], c[1]));
        }
    }

    public int getRangeIndex() {
        return rangeIndex;
    }

    public void setRangeIndex(int rangeIndex) {
        this.rangeIndex = rangeIndex;
    }
}
