package vba.excel;

/**
 * 宏看到的图表的填充格式。
 */
public class ChartFillFormat {
}
