package app.spreadsheet.pivot.def;

import app.model.StyleIndexMap;
import app.spreadsheet.pivot.cache.PivotFieldSet;

import java.util.Vector;

/**
 * 数据透视表的定义：字段集中各区域的字段，以及字段列表是否按名称升序显示。
 */
public class PivotDef {
    private final PivotFieldSet set;

    private boolean sortAscending;

    public PivotDef(PivotFieldSet set) {
        this.set = set;
    }

    public PivotFieldSet getFieldSet() {
        return set;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(boolean ascending) {
        sortAscending = ascending;
    }

    public Vector getPageFields() {
        return set.getPageFields();
    }

    public Vector getRowFields() {
        return set.getRowFields();
    }

    public Vector getColumnFields() {
        return set.getColumnFields();
    }

    public Vector getDataFields() {
        return set.getDataFields();
    }

    /** 见 PivotFieldSet.moveField。 */
    public void moveField(int from, int fromPos, int to, int toPos) {
        set.moveField(from, fromPos, to, toPos);
    }

    /** 见 PivotFieldSet.moveFields。 */
    public void moveFields(int from, StyleIndexMap positions, int to, int field) {
        set.moveFields(from, positions, to, field);
    }
}
