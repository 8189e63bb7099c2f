package app.spreadsheet.pivot.cache.calc;

/**
 * 计算字段的信息：是否计算字段、它所依据的字段和层次。
 */
public interface PivotCalcInfo {
    boolean isCalculated();

    PivotCalcInfo getBase();

    int getDepth();
}
