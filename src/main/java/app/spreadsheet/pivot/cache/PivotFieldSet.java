package app.spreadsheet.pivot.cache;

import app.common.model.Cell;
import app.core.model.AuthorInfo;
import app.model.StyleIndexMap;
import app.spreadsheet.pivot.cache.field.PivotFieldRef;
import app.spreadsheet.pivot.cache.field.PivotItemInfo;
import app.spreadsheet.pivot.cache.field.PivotPageInfo;
import app.spreadsheet.pivot.edit.PivotEditState;
import emo.doors.CellRange;

import java.util.Vector;

/**
 * 字段集：源区域（首行为字段名，其下每行一条记录）的字段，以及报表筛选、行、列、数值四个区域中的项。
 */
public class PivotFieldSet {
    private final AuthorInfo source;

    private final CellRange range;

    private final Vector fields = new Vector(), pageFields = new Vector(), rowFields = new Vector(),
        columnFields = new Vector(), dataFields = new Vector();

    public PivotFieldSet(AuthorInfo source, CellRange range) {
        this.source = source;
        this.range = range;
        for (int i = 0; i < range.getColumnCount(); i++) {
            Object name = source.getCellValue(range.getStartRow(), range.getStartCol() + i);
            fields.add(new PivotItemInfo(this, String.valueOf(name), i));
        }
    }

    /** 数据源：源区域所在的工作表。 */
    public AuthorInfo getSource() {
        return source;
    }

    /** 源区域。 */
    public CellRange getRange() {
        return range;
    }

    public Vector getFields() {
        return fields;
    }

    public PivotItemInfo getField(int index) {
        return (PivotItemInfo) fields.get(index);
    }

    /** 报表筛选区域（PivotFieldRef）。 */
    public Vector getPageFields() {
        return pageFields;
    }

    /** 行区域（PivotItemInfo）。 */
    public Vector getRowFields() {
        return rowFields;
    }

    /** 列区域（PivotItemInfo）。 */
    public Vector getColumnFields() {
        return columnFields;
    }

    /** 数值区域（PivotPageInfo）。 */
    public Vector getDataFields() {
        return dataFields;
    }

    public int getRecordCount() {
        return range.getRowCount() - 1;
    }

    /** 第 record 条记录在字段 field 的值（公式取其结果）。 */
    public Object getValue(int record, int field) {
        Cell c = source.getCell(range.getStartRow() + 1 + record, range.getStartCol() + field);
        return c == null ? null : c.getValue();
    }

    /** 值 v 的数值；不是数值时为 null。 */
    public static Double number(Object v) {
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : v == null ? null : Double.valueOf(v.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 区域 1..4 中的项。 */
    private Vector axis(int axis) {
        return axis == 1 ? pageFields : axis == 2 ? rowFields : axis == 3 ? columnFields : dataFields;
    }

    /**
     * 把区域 from 中位置 fromPos（from 为 0 时是字段序号）的字段移到区域 to 的位置 toPos（-1 为末尾；to 为 0 时只移走）。
     * 一个字段只在筛选、行、列中的一处，在数值区域中可以有几项。
     */
    public void moveField(int from, int fromPos, int to, int toPos) {
        Object item = from == 0 ? fields.get(fromPos) : axis(from).get(fromPos);
        PivotItemInfo field = item instanceof PivotFieldRef ? ((PivotFieldRef) item).getField() : (PivotItemInfo) item;
        if (from != 0) {
            axis(from).remove(fromPos);
            toPos -= from == to && fromPos < toPos ? 1 : 0;
        }
        PivotEditState.changed = true;
        if (to == 0) {
            return;
        }
        if (to != 4) {
            pageFields.removeIf(o -> ((PivotFieldRef) o).getField() == field);
            rowFields.remove(field);
            columnFields.remove(field);
        }
        Vector v = axis(to);
        v.add(toPos < 0 || toPos > v.size() ? v.size() : toPos, to == 1 ? new PivotFieldRef(field) : to == 4 ? new PivotPageInfo(field) : field);
    }

    /** 把区域 from 中 positions 处的各项移走，然后把序号 field 的字段放到区域 to（0 为只移走）。 */
    public void moveFields(int from, StyleIndexMap positions, int to, int field) {
        int[] p = positions.toArray();
        java.util.Arrays.sort(p);
        for (int i = p.length - 1; i >= 0; i--) {
            axis(from).remove(p[i]);
        }
        PivotEditState.changed = true;
        if (to != 0) {
            moveField(0, field, to, -1);
        }
    }
}
