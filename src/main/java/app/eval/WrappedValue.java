package app.eval;

/**
 * 单元格中由计算得到的值（包装过的值）：导出到数据库时不用它作字段名。
 */
public interface WrappedValue {
}
