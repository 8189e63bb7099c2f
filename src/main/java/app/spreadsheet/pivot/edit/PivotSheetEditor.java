/*
 * Aggregates the field set's records into a grid and writes it to sheet cells starting at (row,
 * col). update groups records by row-area and column-area keys and totals each values-area entry
 * per group. It then lays out filter lines, a header and one line per row key, and sends clears
 * for the previous footprint together with the new values in one write-cells request. The move and
 * definition methods only change the PivotDef, and nothing is rewritten until update runs again.
 * contains, which PivotEditHelper.findPivotTable uses, depends on the footprint that update
 * records.
 */
package app.spreadsheet.pivot.edit;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.StyleIndexMap;
import app.model.table.PivotTable;
import app.sheet.view.SheetView;
import app.spreadsheet.pivot.cache.PivotFieldSet;
import app.spreadsheet.pivot.cache.field.PivotFieldRef;
import app.spreadsheet.pivot.cache.field.PivotItemInfo;
import app.spreadsheet.pivot.cache.field.PivotPageInfo;
import app.spreadsheet.pivot.def.PivotDef;
import emo.commonkit.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A pivot table written in sheet cells: from the top left (row, col) writes the report filter, row labels, column labels and the values area's
 * totals (sum or count), with the row and column grand totals last.
 */
public class PivotSheetEditor implements PivotTable {
    private PivotDef def;

    /**
     * written is the sheet the last update wrote to, and it stays null before the first update. It
     * can differ from sheet after applyDefinition, and the next update clears there.
     */
    private AuthorInfo sheet, written;

    private final int row, col;

    /** Rows and columns written last time. */
    private int rows, cols;

    public PivotSheetEditor(PivotDef def, AuthorInfo sheet, int row, int col) {
        this.def = def;
        this.sheet = sheet;
        this.row = row;
        this.col = col;
    }

    public Workbook2 getWorkbook() {
        return sheet.getWorkbook();
    }

    public PivotFieldSet getFieldSet() {
        return def.getFieldSet();
    }

    public void moveField(int from, int fromPos, int to, int toPos) {
        def.moveField(from, fromPos, to, toPos);
    }

    public void moveFields(int from, StyleIndexMap positions, int to, int field) {
        def.moveFields(from, positions, to, field);
    }

    /** Model of the pivot table: itself. */
    public PivotSheetEditor getModel() {
        return this;
    }

    public PivotDef getDefinition() {
        return def;
    }

    public void onSortChanged(PivotDef d) {
        def = d;
    }

    /** Uses definition d, writing to sheet s. */
    public void applyDefinition(PivotDef d, AuthorInfo s, int flags) {
        // flags is ignored. Cells already written are left in place until the next update clears
        // them.
        def = d;
        sheet = s;
    }

    /** Object updating the table: itself. */
    public PivotSheetEditor getUpdater() {
        return this;
    }

    /** Whether cell (r, c) is in the source range or the written table. */
    public boolean contains(AuthorInfo s, int r, int c) {
        emo.doors.CellRange src = getFieldSet().getRange();
        // Math.max(rows, 1) makes the anchor cell count as part of the table before anything has
        // been written.
        return s == getFieldSet().getSource() && src.getStartRow() <= r && r <= src.getEndRow() && src.getStartCol() <= c && c <= src.getEndCol()
            || s == sheet && r >= row && c >= col && r < row + Math.max(rows, 1) && c < col + Math.max(cols, 1);
    }

    /**
     * Recomputes the table from the current definition, clears the cells written last time and writes the new table to the sheet (through the document's write cells command).
     */
    public void update(SheetView view) {
        PivotFieldSet set = getFieldSet();
        Vector rf = set.getRowFields(), cf = set.getColumnFields(), df = set.getDataFields();
        // The TreeSets both order and deduplicate keys with compare, so records sharing row-area
        // values collapse into one row key.
        TreeSet<List<Object>> rowKeys = new TreeSet<List<Object>>(PivotSheetEditor::compare), colKeys = new TreeSet<List<Object>>(PivotSheetEditor::compare);
        // Sums are keyed by a (row key, column key) pair. A null side means a total over that
        // axis.
        Map<List<List<Object>>, double[]> sums = new HashMap<List<List<Object>>, double[]>();
        for (int i = 0; i < set.getRecordCount(); i++) {
            List<Object> rk = key(set, rf, i), ck = key(set, cf, i);
            rowKeys.add(rk);
            colKeys.add(ck);
            // Each record feeds four buckets: its cell, its row total (rk, null), its column total
            // (null, ck), and the grand total (null, null).
            for (List<List<Object>> k : Arrays.asList(Arrays.asList(rk, ck), Arrays.asList(rk, null), Arrays.asList(null, ck), Arrays.<List<Object>>asList(null, null))) {
                double[] acc = sums.computeIfAbsent(k, x -> new double[df.size()]);
                for (int d = 0; d < df.size(); d++) {
                    PivotPageInfo p = (PivotPageInfo) df.get(d);
                    Object v = set.getValue(i, p.getIndex());
                    Double n = PivotFieldSet.number(v);
                    // Summed entries add the parsed number, with non-numeric values adding 0.
                    // Counted entries add 1 per non-blank value. For values 2, "x" and 3, a sum
                    // gives 5 and a count gives 3.
                    acc[d] += p.isSum() ? (n == null ? 0 : n) : v == null || v.toString().trim().isEmpty() ? 0 : 1;
                }
            }
        }
        List<Object[]> out = new ArrayList<Object[]>();
        for (Object p : set.getPageFields()) {
            // Each filter field gives a line of its name and a fixed label. No filtering of
            // records is applied.
            out.add(new Object[] {((PivotFieldRef) p).getName(), "(全部)"});
        }
        if (!out.isEmpty()) {
            // An empty array writes nothing and leaves a blank line between the filter lines and
            // the table.
            out.add(new Object[0]);
        }
        List<List<Object>> cks = new ArrayList<List<Object>>(colKeys), rks = new ArrayList<List<Object>>(rowKeys);
        // A null key adds the total column or row, but only when that area has fields.
        if (!cf.isEmpty()) {
            cks.add(null);
        }
        if (!rf.isEmpty()) {
            rks.add(null);
        }
        // dn is the number of data columns per column key. It is one empty column per key when
        // there are column fields but no values, and zero when both areas are empty.
        int dn = df.isEmpty() ? (cf.isEmpty() ? 0 : 1) : df.size();
        List<Object> head = new ArrayList<Object>();
        for (Object f : rf) {
            head.add(((PivotItemInfo) f).getName());
        }
        for (List<Object> ck : cks) {
            for (int d = 0; d < dn; d++) {
                String name = ck == null ? "总计" : label(ck), data = df.isEmpty() ? "" : ((PivotPageInfo) df.get(d)).getName();
                // A label alone is used when there is one data field, and label/name when there
                // are several. With no column fields, the empty label yields just the data name.
                head.add(name.isEmpty() ? data : df.size() > 1 ? name + "/" + data : name);
            }
        }
        // Without header cells or records, only the filter lines are written.
        if (!head.isEmpty() && set.getRecordCount() > 0) {
            out.add(head.toArray());
            for (List<Object> rk : rks) {
                List<Object> line = new ArrayList<Object>();
                for (int i = 0; i < rf.size(); i++) {
                    // Each row-label cell shows one part of the key. The total row puts its label
                    // only in the first column.
                    line.add(rk == null ? (i == 0 ? "总计" : null) : label(rk.subList(i, i + 1)));
                }
                for (List<Object> ck : cks) {
                    double[] acc = sums.get(Arrays.asList(rk, ck));
                    for (int d = 0; d < dn; d++) {
                        // Whole numbers are written as long and fractions as double, so 4.0
                        // becomes 4 while 2.5 stays 2.5. A missing combination leaves the cell
                        // empty.
                        line.add(acc == null || df.isEmpty() ? null : acc[d] == Math.rint(acc[d]) ? (Object) (long) acc[d] : (Object) acc[d]);
                    }
                }
                out.add(line.toArray());
            }
        }
        List<Object> cells = new ArrayList<Object>();
        // Every cell of the previous footprint on the previously written sheet gets a null
        // quadruple. These clears come before the new values in the same array.
        for (int r = 0; written != null && r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                cells.addAll(Arrays.asList(written, row + r, col + c, null));
            }
        }
        // The new footprint is the line count by the widest line, which contains and the next
        // clear both use.
        rows = out.size();
        cols = 0;
        for (int r = 0; r < rows; r++) {
            cols = Math.max(cols, out.get(r).length);
            for (int c = 0; c < out.get(r).length; c++) {
                cells.addAll(Arrays.asList(sheet, row + r, col + c, out.get(r)[c]));
            }
        }
        written = sheet;
        Workbook2 book = sheet.getWorkbook();
        // With a window, the write goes through its dialog-result path. Otherwise it is applied to
        // the book directly.
        if (book.getWindow() != null) {
            book.getWindow().onDialogResult(cells.toArray(), Workbook2.SET_CELLS, 0);
        } else {
            book.apply(Workbook2.SET_CELLS, 0, cells.toArray());
        }
    }

    /** Value of record i in fields fields: number, text, null if empty. */
    private static List<Object> key(PivotFieldSet set, Vector fields, int i) {
        List<Object> k = new ArrayList<Object>();
        for (Object f : fields) {
            Object v = set.getValue(i, ((PivotItemInfo) f).getIndex());
            Double n = PivotFieldSet.number(v);
            // Numeric values become Double so they compare by size. Blanks become null, and
            // anything else becomes its string.
            k.add(n != null ? n : v == null || v.toString().trim().isEmpty() ? null : v.toString());
        }
        return k;
    }

    /** Label: values joined by /, empty values as "(空白)". */
    private static String label(List<Object> key) {
        StringBuilder b = new StringBuilder();
        for (Object v : key) {
            // Whole doubles print without a decimal, so 3.0 shows as 3.
            b.append(b.length() > 0 ? "/" : "").append(v == null ? "(空白)" : v instanceof Double && (Double) v == Math.rint((Double) v) ? (Object) ((Double) v).longValue() : v);
        }
        return b.toString();
    }

    /** Numbers sort by size before text, text by Chinese collation, empty values last. */
    private static int compare(List<Object> a, List<Object> b) {
        // Keys of one TreeSet come from the same field list, so a and b have equal lengths.
        for (int i = 0; i < a.size(); i++) {
            Object x = a.get(i), y = b.get(i);
            Double m = PivotFieldSet.number(x), n = PivotFieldSet.number(y);
            // Nulls sort after non-nulls, and numbers come before text. The final compareTo keeps
            // strings that collate as equal but differ from merging into one TreeSet entry.
            int c = x == null || y == null ? (x == null ? 1 : 0) - (y == null ? 1 : 0)
                : m != null && n != null ? Double.compare(m, n) : m != null ? -1 : n != null ? 1 : TextUtil.compare(x.toString(), y.toString(), true) != 0 ? TextUtil.compare(x.toString(), y.toString(), true) : x.toString().compareTo(y.toString());
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
