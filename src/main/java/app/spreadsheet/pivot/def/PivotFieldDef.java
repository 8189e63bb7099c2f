package app.spreadsheet.pivot.def;

import app.spreadsheet.pivot.cache.PivotFieldSet;

/**
 * 数据透视表的一个字段：源区域的一列，名称取自标题行。
 */
public class PivotFieldDef {
    protected final PivotFieldSet set;

    private final String name;

    private final int index;

    public PivotFieldDef(PivotFieldSet set, String name, int index) {
        this.set = set;
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /** 来自工作表区域的字段没有分组。 */
    public boolean isGrouped() {
        return false;
    }

    /** 是否每条记录在本字段都是数值。 */
    public boolean isNumeric() {
        return count(1) == set.getRecordCount();
    }

    /** 本字段中种类为 kind（0 空，1 数值，2 文字）的记录数。 */
    protected int count(int kind) {
        int n = 0;
        for (int i = 0; i < set.getRecordCount(); i++) {
            Object v = set.getValue(i, index);
            n += (v == null || v.toString().trim().isEmpty() ? 0 : PivotFieldSet.number(v) != null ? 1 : 2) == kind ? 1 : 0;
        }
        return n;
    }
}
