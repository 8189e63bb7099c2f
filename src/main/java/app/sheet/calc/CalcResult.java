package app.sheet.calc;

/**
 * 单元格中由计算得到的值（计算的结果）：导出到数据库时不用它作字段名。
 */
public interface CalcResult {
}
