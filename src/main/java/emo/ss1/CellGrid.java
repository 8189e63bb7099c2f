package emo.ss1;

import engine.sheet.model.CellEntry;

import java.util.Map;
import java.util.TreeMap;

/**
 * 工作表的格子表：按行列存放的格式项，行列从 1 起；第 0 行存各列的缺省项，第 0 列存各行的缺省项。
 */
public class CellGrid {
    private final TreeMap<Integer, TreeMap<Integer, CellEntry>> rows = new TreeMap<Integer, TreeMap<Integer, CellEntry>>();

    public CellEntry get(int row, int col) {
        TreeMap<Integer, CellEntry> r = rows.get(row);
        return r == null ? null : r.get(col);
    }

    /** 放入项 entry；null 或不带对象的继承项（-1）去掉这一格。 */
    public void putEntry(int row, int col, CellEntry entry) {
        if (entry == null || entry.getObject() == null && entry.getStyleIndex() == -1) {
            TreeMap<Integer, CellEntry> r = rows.get(row);
            if (r != null && r.remove(col) != null && r.isEmpty()) {
                rows.remove(row);
            }
            return;
        }
        rows.computeIfAbsent(row, k -> new TreeMap<Integer, CellEntry>()).put(col, entry);
    }

    public void setEntry(int row, int col, CellEntry entry) {
        putEntry(row, col, entry);
    }

    /** 有项的最大行号（没有时为 0）。 */
    public int getRowCount() {
        return rows.isEmpty() ? 0 : rows.lastKey();
    }

    /** 第 row 行有项的最大列号（没有时为 0）。 */
    public int getColumnCount(int row) {
        TreeMap<Integer, CellEntry> r = rows.get(row);
        return r == null ? 0 : r.lastKey();
    }

    /** 行 r1..r2、列 c1..c2 中的项，键为 {行, 列}。 */
    public Map<long[], CellEntry> snapshot(int r1, int c1, int r2, int c2) {
        Map<long[], CellEntry> copy = new java.util.LinkedHashMap<long[], CellEntry>();
        for (Map.Entry<Integer, TreeMap<Integer, CellEntry>> r : rows.subMap(r1, true, r2, true).entrySet()) {
            for (Map.Entry<Integer, CellEntry> c : r.getValue().subMap(c1, true, c2, true).entrySet()) {
                copy.put(new long[] {r.getKey(), c.getKey()}, c.getValue());
            }
        }
        return copy;
    }

    /** 把行 r1..r2、列 c1..c2 换成快照 items 中的项。 */
    public void restore(int r1, int c1, int r2, int c2, Map<long[], CellEntry> items) {
        for (long[] k : snapshot(r1, c1, r2, c2).keySet()) {
            putEntry((int) k[0], (int) k[1], null);
        }
        for (Map.Entry<long[], CellEntry> e : items.entrySet()) {
            putEntry((int) e.getKey()[0], (int) e.getKey()[1], e.getValue());
        }
    }
}
