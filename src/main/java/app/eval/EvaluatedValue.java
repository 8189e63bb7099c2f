package app.eval;

/**
 * 单元格中由计算得到的值（求出的值）：导出到数据库时不用它作字段名。
 */
public interface EvaluatedValue {
}
