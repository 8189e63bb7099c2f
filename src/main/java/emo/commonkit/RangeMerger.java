/*
 * Grows a copy of one range in a single pass over the list, absorbing each other range that
 * overlaps or touches it along a full edge or nests with it.
 */
package emo.commonkit;

import emo.doors.CellRange;

import java.util.Vector;

/**
 * Merges ranges: a range equal to another, containing it, or forming a rectangle with it becomes one.
 */
public final class RangeMerger {
    private RangeMerger() {
    }

    /** Replaces the ranges of ranges that form a rectangle with r by the merged range (r itself is in ranges); returns the new range table. */
    public static Vector merge(Vector ranges, CellRange r) {
        Vector<Object> out = new Vector<Object>();
        // Works on a copy, so r itself is never modified.
        CellRange m = new CellRange(r);
        for (Object o : ranges) {
            CellRange c = (CellRange) o;
            // r is skipped by identity, not by equality.
            if (o == r) {
                continue;
            }
            // This case needs the same rows with overlapping or adjacent columns: A1:B2 and C1:C2
            // share rows 0 to 1, and column 2 is at most 1 + 1, so they merge into A1:C2.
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
                // A range rejected here is not checked again after m grows later in the loop.
                out.add(c);
            }
        }
        // The merged range takes r's old index, capped at the output size, or is appended when r
        // was not in the list.
        out.add(ranges.indexOf(r) < 0 ? out.size() : Math.min(ranges.indexOf(r), out.size()), m);
        return out;
    }
}
