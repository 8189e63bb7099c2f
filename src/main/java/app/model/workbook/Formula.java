/*
 * Lets callers tell formula kinds apart through one integer code without knowing the implementing
 * class.
 */
package app.model.workbook;

/**
 * A formula in a cell (type 1 is part of an array formula).
 */
public interface Formula {
    int getType();
}
