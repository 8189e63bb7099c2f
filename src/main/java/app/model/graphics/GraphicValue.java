package app.model.graphics;

/**
 * 单元格中的图形值（合并单元格时与左上角的内容一样留在原处清除）。本程序的工作表不存这种值。
 */
public class GraphicValue {
}
