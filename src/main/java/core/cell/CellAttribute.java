/*
 * Classifies a cell value once, at construction, into two final fields.
 */
package core.cell;

/**
 * Cell attribute: whether it has a value and the value's type (NUMBER, TEXT, FORMULA).
 */
public class CellAttribute {
    public static final int TEXT = 1, FORMULA = 2, NUMBER = 9;

    public final boolean hasValue;

    public final int dataType;

    /**
     * Attribute of a cell whose value is value.
     */
    public CellAttribute(Object value) {
        hasValue = value != null;
        // Any value that is neither a Number nor a String, null included, counts as FORMULA, so
        // read hasValue before dataType.
        dataType = value instanceof Number ? NUMBER : value instanceof String ? TEXT : FORMULA;
    }
}
