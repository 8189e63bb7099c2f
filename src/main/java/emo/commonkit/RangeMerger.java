package emo.commonkit;

import emo.doors.CellRange;

import java.util.Vector;

/**
 * 合并区域：一个区域与另一个相同、包含它，或与它拼成一个矩形时合成一个。
 */
public final class RangeMerger {
    private RangeMerger() {
    }

    /** ranges 中与 r 能合成一个矩形的区域换成合成的区域（r 本身也在 ranges 中）；返回新的区域表。 */
    public static Vector merge(Vector ranges, CellRange r) {
        Vector<Object> out = new Vector<Object>();
        CellRange m = new CellRange(r);
        for (Object o : ranges) {
            CellRange c = (CellRange) o;
            if (o == r) {
                continue;
            }
            boolean rows = c.getStartRow() == m.getStartRow() && c.getEndRow() == m.getEndRow()
                && c.getStartColumn() <= m.getEndColumn() + 1 && m.getStartColumn() <= c.getEndColumn() + 1;
            boolean cols = c.getStartColumn() == m.getStartColumn() && c.getEndColumn() == m.getEndColumn()
                && c.getStartRow() <= m.getEndRow() + 1 && m.getStartRow() <= c.getEndRow() + 1;
            boolean inside = c.getStartRow() >= m.getStartRow() && c.getEndRow() <= m.getEndRow()
                && c.getStartColumn() >= m.getStartColumn() && c.getEndColumn() <= m.getEndColumn();
            boolean around = m.getStartRow() >= c.getStartRow() && m.getEndRow() <= c.getEndRow()
                && m.getStartColumn() >= c.getStartColumn() && m.getEndColumn() <= c.getEndColumn();
            if (rows || cols || inside || around) {
                m.set(Math.min(m.getStartRow(), c.getStartRow()), Math.min(m.getStartColumn(), c.getStartColumn()),
                    Math.max(m.getEndRow(), c.getEndRow()), Math.max(m.getEndColumn(), c.getEndColumn()));
            } else {
                out.add(c);
            }
        }
        out.add(ranges.indexOf(r) < 0 ? out.size() : Math.min(ranges.indexOf(r), out.size()), m);
        return out;
    }
}
