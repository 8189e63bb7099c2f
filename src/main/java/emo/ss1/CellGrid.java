/*
 * Stores sparse entries in a TreeMap of TreeMaps, so the highest row and column come from lastKey
 * and ranges come in sorted order from subMap. putEntry is the only writer and drops rows left
 * empty, which keeps the counts pointing at real entries. snapshot and restore let a rectangle be
 * copied out and written back.
 */
package emo.ss1;

import engine.sheet.model.CellEntry;

import java.util.Map;
import java.util.TreeMap;

/**
 * Grid of a sheet: format entries by row and column, both from 1; row 0 holds column defaults, column 0 row defaults.
 */
public class CellGrid {
    private final TreeMap<Integer, TreeMap<Integer, CellEntry>> rows = new TreeMap<Integer, TreeMap<Integer, CellEntry>>();

    public CellEntry get(int row, int col) {
        TreeMap<Integer, CellEntry> r = rows.get(row);
        return r == null ? null : r.get(col);
    }

    /** Puts entry; null or an inheriting entry without object (-1) clears the cell. */
    public void putEntry(int row, int col, CellEntry entry) {
        // An entry with no object and style -1 carries nothing, so it is treated as a clear
        // instead of being stored.
        if (entry == null || entry.getObject() == null && entry.getStyleIndex() == -1) {
            TreeMap<Integer, CellEntry> r = rows.get(row);
            // Dropping an emptied row keeps lastKey on rows with entries; e.g. clearing the only
            // entry in row 9 lets getRowCount fall back to the next lower row.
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

    /** Highest row with entries (0 if none). */
    public int getRowCount() {
        return rows.isEmpty() ? 0 : rows.lastKey();
    }

    /** Highest column with entries in row row (0 if none). */
    public int getColumnCount(int row) {
        TreeMap<Integer, CellEntry> r = rows.get(row);
        return r == null ? 0 : r.lastKey();
    }

    /** Entries in rows r1..r2 and columns c1..c2, keyed by {row, column}. */
    public Map<long[], CellEntry> snapshot(int r1, int c1, int r2, int c2) {
        // long[] keys hash by identity, so the result is for walking in row-then-column order, not
        // for lookups; subMap requires r1 <= r2 and c1 <= c2.
        Map<long[], CellEntry> copy = new java.util.LinkedHashMap<long[], CellEntry>();
        for (Map.Entry<Integer, TreeMap<Integer, CellEntry>> r : rows.subMap(r1, true, r2, true).entrySet()) {
            for (Map.Entry<Integer, CellEntry> c : r.getValue().subMap(c1, true, c2, true).entrySet()) {
                copy.put(new long[] {r.getKey(), c.getKey()}, c.getValue());
            }
        }
        return copy;
    }

    /** Replaces rows r1..r2 and columns c1..c2 with the entries of snapshot items. */
    public void restore(int r1, int c1, int r2, int c2, Map<long[], CellEntry> items) {
        // The snapshot is a separate map, so the grid can change while it is walked; the items are
        // then put as given, even where they lie outside the range.
        for (long[] k : snapshot(r1, c1, r2, c2).keySet()) {
            putEntry((int) k[0], (int) k[1], null);
        }
        for (Map.Entry<long[], CellEntry> e : items.entrySet()) {
            putEntry((int) e.getKey()[0], (int) e.getKey()[1], e.getValue());
        }
    }
}
