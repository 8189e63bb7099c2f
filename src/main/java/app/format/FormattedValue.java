package app.format;

/**
 * 带格式的单元格值（合并单元格时与左上角的内容一样留在原处清除）。本程序的工作表不存这种值。
 */
public class FormattedValue {
}
