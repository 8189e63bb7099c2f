package app.eval;

/**
 * A value in a cell obtained by calculation (wrapped value): not used as a field name when exporting to a database.
 */
public interface WrappedValue {
}
