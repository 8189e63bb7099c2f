package vba.excel;

/**
 * Fill format of a chart as macros see it.
 */
public class ChartFillFormat {
}
