package app.model.table;

import app.core.model.Workbook2;
import app.model.StyleIndexMap;
import app.spreadsheet.pivot.cache.PivotFieldSet;

/**
 * 工作表中的数据透视表：字段在各区域（0 字段列表，1 报表筛选，2 行，3 列，4 数值）间的移动。
 */
public interface PivotTable {
    /** 数据透视表所在的工作簿。 */
    Workbook2 getWorkbook();

    /** 字段集：源区域的字段和各区域中的字段。 */
    PivotFieldSet getFieldSet();

    /** 把区域 from 中位置 fromPos（from 为 0 时是字段序号）的字段移到区域 to 的位置 toPos（-1 为末尾）。 */
    void moveField(int from, int fromPos, int to, int toPos);

    /** 把区域 from 中 positions 处的各项一起移走，然后把序号 field 的字段放到区域 to（0 为只移走）。 */
    void moveFields(int from, StyleIndexMap positions, int to, int field);
}
