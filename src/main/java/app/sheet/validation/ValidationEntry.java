/*
 * Pairs a cell rectangle with its validation rule; all fields are final and are only read through
 * getters.
 */
package app.sheet.validation;

/**
 * A data validation rule applied to a range.
 */
public class ValidationEntry {
    private final int startRow, startCol, endRow, endCol;

    private final ValidationRule rule;

    /**
     * The constructor is package-private, so entries are created only by classes in this package.
     */
    ValidationEntry(int startRow, int startCol, int endRow, int endCol, ValidationRule rule) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
        this.rule = rule;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartCol() {
        return startCol;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getEndCol() {
        return endCol;
    }

    public ValidationRule getRule() {
        return rule;
    }
}
