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
 * 写在工作表单元格中的数据透视表：从左上角 (row, col) 起写出报表筛选、行标签、列标签和数值区域的汇总（求和或计数），
 * 各行、各列的总计在最后。
 */
public class PivotSheetEditor implements PivotTable {
    private PivotDef def;

    private AuthorInfo sheet, written;

    private final int row, col;

    /** 上次写出的行数、列数。 */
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

    /** 数据透视表的模型：它本身。 */
    public PivotSheetEditor getModel() {
        return this;
    }

    public PivotDef getDefinition() {
        return def;
    }

    public void onSortChanged(PivotDef d) {
        def = d;
    }

    /** 用定义 d，写到工作表 s 上。 */
    public void applyDefinition(PivotDef d, AuthorInfo s, int flags) {
        def = d;
        sheet = s;
    }

    /** 更新表格的对象：它本身。 */
    public PivotSheetEditor getUpdater() {
        return this;
    }

    /** 单元格 (r, c) 是否在源区域或写出的表格中。 */
    public boolean contains(AuthorInfo s, int r, int c) {
        emo.doors.CellRange src = getFieldSet().getRange();
        return s == getFieldSet().getSource() && src.getStartRow() <= r && r <= src.getEndRow() && src.getStartCol() <= c && c <= src.getEndCol()
            || s == sheet && r >= row && c >= col && r < row + Math.max(rows, 1) && c < col + Math.max(cols, 1);
    }

    /**
     * 按当前的定义重算表格，清掉上次写出的单元格，把新表格写进工作表（经文档的写单元格命令）。
     */
    public void update(SheetView view) {
        PivotFieldSet set = getFieldSet();
        Vector rf = set.getRowFields(), cf = set.getColumnFields(), df = set.getDataFields();
        TreeSet<List<Object>> rowKeys = new TreeSet<List<Object>>(PivotSheetEditor::compare), colKeys = new TreeSet<List<Object>>(PivotSheetEditor::compare);
        Map<List<List<Object>>, double[]> sums = new HashMap<List<List<Object>>, double[]>();
        for (int i = 0; i < set.getRecordCount(); i++) {
            List<Object> rk = key(set, rf, i), ck = key(set, cf, i);
            rowKeys.add(rk);
            colKeys.add(ck);
            for (List<List<Object>> k : Arrays.asList(Arrays.asList(rk, ck), Arrays.asList(rk, null), Arrays.asList(null, ck), Arrays.<List<Object>>asList(null, null))) {
                double[] acc = sums.computeIfAbsent(k, x -> new double[df.size()]);
                for (int d = 0; d < df.size(); d++) {
                    PivotPageInfo p = (PivotPageInfo) df.get(d);
                    Object v = set.getValue(i, p.getIndex());
                    Double n = PivotFieldSet.number(v);
                    acc[d] += p.isSum() ? (n == null ? 0 : n) : v == null || v.toString().trim().isEmpty() ? 0 : 1;
                }
            }
        }
        List<Object[]> out = new ArrayList<Object[]>();
        for (Object p : set.getPageFields()) {
            out.add(new Object[] {((PivotFieldRef) p).getName(), "(全部)"});
        }
        if (!out.isEmpty()) {
            out.add(new Object[0]);
        }
        List<List<Object>> cks = new ArrayList<List<Object>>(colKeys), rks = new ArrayList<List<Object>>(rowKeys);
        if (!cf.isEmpty()) {
            cks.add(null);
        }
        if (!rf.isEmpty()) {
            rks.add(null);
        }
        int dn = df.isEmpty() ? (cf.isEmpty() ? 0 : 1) : df.size();
        List<Object> head = new ArrayList<Object>();
        for (Object f : rf) {
            head.add(((PivotItemInfo) f).getName());
        }
        for (List<Object> ck : cks) {
            for (int d = 0; d < dn; d++) {
                String name = ck == null ? "总计" : label(ck), data = df.isEmpty() ? "" : ((PivotPageInfo) df.get(d)).getName();
                head.add(name.isEmpty() ? data : df.size() > 1 ? name + "/" + data : name);
            }
        }
        if (!head.isEmpty() && set.getRecordCount() > 0) {
            out.add(head.toArray());
            for (List<Object> rk : rks) {
                List<Object> line = new ArrayList<Object>();
                for (int i = 0; i < rf.size(); i++) {
                    line.add(rk == null ? (i == 0 ? "总计" : null) : label(rk.subList(i, i + 1)));
                }
                for (List<Object> ck : cks) {
                    double[] acc = sums.get(Arrays.asList(rk, ck));
                    for (int d = 0; d < dn; d++) {
                        line.add(acc == null || df.isEmpty() ? null : acc[d] == Math.rint(acc[d]) ? (Object) (long) acc[d] : (Object) acc[d]);
                    }
                }
                out.add(line.toArray());
            }
        }
        List<Object> cells = new ArrayList<Object>();
        for (int r = 0; written != null && r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                cells.addAll(Arrays.asList(written, row + r, col + c, null));
            }
        }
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
        if (book.getWindow() != null) {
            book.getWindow().onDialogResult(cells.toArray(), Workbook2.SET_CELLS, 0);
        } else {
            book.apply(Workbook2.SET_CELLS, 0, cells.toArray());
        }
    }

    /** 第 i 条记录在字段 fields 上的值：数值、文字，空为 null。 */
    private static List<Object> key(PivotFieldSet set, Vector fields, int i) {
        List<Object> k = new ArrayList<Object>();
        for (Object f : fields) {
            Object v = set.getValue(i, ((PivotItemInfo) f).getIndex());
            Double n = PivotFieldSet.number(v);
            k.add(n != null ? n : v == null || v.toString().trim().isEmpty() ? null : v.toString());
        }
        return k;
    }

    /** 标签：各值以 / 相连，空值为“(空白)”。 */
    private static String label(List<Object> key) {
        StringBuilder b = new StringBuilder();
        for (Object v : key) {
            b.append(b.length() > 0 ? "/" : "").append(v == null ? "(空白)" : v instanceof Double && (Double) v == Math.rint((Double) v) ? (Object) ((Double) v).longValue() : v);
        }
        return b.toString();
    }

    /** 数值按大小排在文字之前，文字按中文的排序规则，空值最后。 */
    private static int compare(List<Object> a, List<Object> b) {
        for (int i = 0; i < a.size(); i++) {
            Object x = a.get(i), y = b.get(i);
            Double m = PivotFieldSet.number(x), n = PivotFieldSet.number(y);
            int c = x == null || y == null ? (x == null ? 1 : 0) - (y == null ? 1 : 0)
                : m != null && n != null ? Double.compare(m, n) : m != null ? -1 : n != null ? 1 : TextUtil.compare(x.toString(), y.toString(), true) != 0 ? TextUtil.compare(x.toString(), y.toString(), true) : x.toString().compareTo(y.toString());
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
