package emo.commonkit.formula;

/**
 * A value computed in a cell (a formula's result): not used as a field name when exporting to a database.
 */
public interface FormulaResult {
}
