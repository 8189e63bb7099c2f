package app.spreadsheet.pivot.cache.field;

import app.spreadsheet.pivot.cache.PivotFieldSet;
import app.spreadsheet.pivot.cache.calc.PivotCalcInfo;
import app.spreadsheet.pivot.def.PivotFieldDef;

/**
 * 字段集中的字段：它所在的区域和值的种类。
 */
public class PivotItemInfo extends PivotFieldDef {
    public PivotItemInfo(PivotFieldSet set, String name, int index) {
        super(set, name, index);
    }

    /** 所在的区域：1 报表筛选，2 行，3 列，0 不在其中。 */
    public int getAxis() {
        for (Object o : set.getPageFields()) {
            if (((PivotFieldRef) o).getField() == this) {
                return 1;
            }
        }
        return set.getRowFields().contains(this) ? 2 : set.getColumnFields().contains(this) ? 3 : 0;
    }

    /** 是否在数值区域中。 */
    public boolean isDataField() {
        for (Object o : set.getDataFields()) {
            if (((PivotFieldRef) o).getField() == this) {
                return true;
            }
        }
        return false;
    }

    /** 源区域的列不是计算字段。 */
    public PivotCalcInfo getCalcInfo() {
        return null;
    }

    /** 是否有数值记录。 */
    public boolean isNumberField() {
        return count(1) > 0;
    }

    /** 是否有文字记录。 */
    public boolean containsText() {
        return count(2) > 0;
    }
}
