package app.sheet.calc;

/**
 * A value computed in a cell (result of a calculation): not used as a field name when exporting to a database.
 */
public interface CalcResult {
}
