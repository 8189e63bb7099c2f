package core.cell;

/**
 * 单元格的属性：是否有值和值的数据类型（NUMBER 数值，TEXT 文字，FORMULA 公式）。
 */
public class CellAttribute {
    public static final int TEXT = 1, FORMULA = 2, NUMBER = 9;

    public final boolean hasValue;

    public final int dataType;

    /**
     * 取值为 value 的单元格的属性。
     */
    public CellAttribute(Object value) {
        hasValue = value != null;
        dataType = value instanceof Number ? NUMBER : value instanceof String ? TEXT : FORMULA;
    }
}
