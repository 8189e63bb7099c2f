package app.model.workbook;

/**
 * 单元格中的公式（类型 1 为数组公式的一部分）。
 */
public interface Formula {
    int getType();
}
