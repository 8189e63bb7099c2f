/*
 * Describes a calculated field: whether it is calculated, the info it derives from, and its depth
 * level.
 */
package app.spreadsheet.pivot.cache.calc;

/**
 * Calculated field info: whether a calculated field, the field it is based on and the level.
 */
public interface PivotCalcInfo {
    boolean isCalculated();

    PivotCalcInfo getBase();

    int getDepth();
}
