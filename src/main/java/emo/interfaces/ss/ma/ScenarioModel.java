/*
 * Holds one scenario: the address of the changing cells and their text values in row-major order.
 * The constructor checks the address and snapshots the cells' current text. show() writes the
 * values back into the cells, turning numeric text into Doubles and empty entries into cleared
 * cells. ScenarioCollection combines current(), getValues, setValues and show() to display a
 * scenario and then restore the sheet.
 */
package emo.interfaces.ss.ma;

import app.core.model.AuthorInfo;

/**
 * A scenario on a worksheet: name, comment, changing cell address and their values in the scenario (by row), hidden,
 * locked.
 */
public class ScenarioModel {
    private final AuthorInfo sheet;

    private String name, comment, address;

    private String[] values;

    /**
     * A new scenario starts locked and not hidden.
     */
    private boolean hidden, locked = true;

    ScenarioModel(AuthorInfo sheet, String name, String address, String comment) {
        this.sheet = sheet;
        this.name = name;
        this.comment = comment;
        // The address check runs first, so a bad address throws before any value is read.
        setChangingCellsAddress(address);
        values = current();
    }

    /** Current text of the changing cells, by row. */
    String[] current() {
        int[] r = ScenarioCollection.cells(sheet, address);
        // For a range of 2 rows by 3 columns this gives 6 entries, and index i maps to first row +
        // i / 3 and first column + i % 3, so index 4 is the second row, second column.
        String[] texts = new String[(r[3] - r[1] + 1) * (r[4] - r[2] + 1)];
        for (int i = 0; i < texts.length; i++) {
            Object v = sheet.getCellValue(r[1] + i / (r[4] - r[2] + 1), r[2] + i % (r[4] - r[2] + 1));
            texts[i] = v == null ? "" : v.toString();
        }
        return texts;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public String getChangingCellsAddress() { return address; }
    /**
     * getValues and setValues both copy the array, so callers cannot change the stored values
     * through it.
     */
    public String[] getValues() { return values.clone(); }

    /** Address of the changing cells; throws IllegalArgumentException when not a range. */
    public void setChangingCellsAddress(String address) {
        ScenarioCollection.cells(sheet, address);
        this.address = address;
    }

    /** Values of the changing cells in the scenario (by row, extras unused). */
    public void setValues(String[] values) {
        this.values = values.clone();
    }

    /** Writes the scenario's values into the changing cells (numeric text as numbers, missing cells cleared). */
    public void show() {
        int[] r = ScenarioCollection.cells(sheet, address);
        int cols = r[4] - r[2] + 1;
        for (int i = 0; i < (r[3] - r[1] + 1) * cols; i++) {
            // An entry past the end of the array, or an empty string, becomes null and clears the
            // cell, so cells added by widening the range are cleared.
            String v = i < values.length && !values[i].isEmpty() ? values[i] : null;
            // Only plain decimal text such as "12", "-0.5", ".5" or "3E-2" becomes a Double; "+1",
            // "1e5" and "1,000" stay strings.
            sheet.setCellValue(r[1] + i / cols, r[2] + i % cols, v != null && v.matches("-?([0-9]+\\.?[0-9]*|\\.[0-9]+)(E-?[0-9]+)?") ? (Object) Double.valueOf(v) : v);
        }
        if (sheet.getBook().getWindow() != null) {
            sheet.getBook().getWindow().refresh();
        }
    }
}
