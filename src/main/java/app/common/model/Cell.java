package app.common.model;

/**
 * 工作表的一个单元格：它的值（文字、数值，或公式单元格 app.model.sheet.FormulaCell）。
 */
public interface Cell extends engine.doc.sheet.CellData, engine.doc.sheet.TableCell {
    Object getValue();

    /** 单元格自己的格式序号；不带格式的单元格为 -1。 */
    default int getFormatIndex() {
        return -1;
    }

    /** 取值为 value、其余相同的单元格。 */
    default Cell withValue(Object value) {
        return () -> value;
    }
}
