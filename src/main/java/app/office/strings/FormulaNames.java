/*
 * Holds two groups of spreadsheet function names as string arrays, one statistical and one text.
 */
package app.office.strings;

/**
 * 公式名称
 */
public interface FormulaNames {
    String[] STATISTICS_FUNCTIONS = {
            "AVERAGE", "MAX", "MIN", "SUM", "COUNT", "COUNTA", "LOOKUP", "VLOOKUP", "SUMIF", "COUNTIF"
    };
    String[] TEXT_FUNCTIONS = {
            "CONCATENATE", "FIND", "TRIM", "LEN", "LEFT", "MID", "RIGHT", "REPLACE", "ROUNDDOWN", "ROUNDUP"
    };
}
