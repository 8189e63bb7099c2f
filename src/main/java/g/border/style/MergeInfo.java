package g.border.style;

import app.cell.CellStyleInfo;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.commonkit.ColorUtil2;
import emo.commonkit.CommandRunner;
import emo.doors.CellRange;
import emo.doors.edit.BaseEdit;
import emo.doors.undo.UndoableAction;
import emo.ss1.edit.RectEdit;
import emo.ss1.style.CellStyle;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 工作表上的一个列表（表）：区域、标题行、表样式。表样式写成区域中各单元格的格式（填充、边框）；
 * 单元格进表前自己的格式记下，离开表时换回。新建时加入工作簿的列表（Workbook2.getElements）。
 */
public class MergeInfo {
    private final AuthorInfo sheet;
    private CellRange range;
    private final boolean header;
    private CellBorderSet style;
    private boolean keep;
    /** 单元格进表前自己的样式序号，键为 行 << 32 | 列。 */
    private final Map<Long, Integer> saved = new HashMap<Long, Integer>();

    /**
     * 在 sheet 的 range 上建列表，样式 style；keep 为真时单元格自己的格式盖过表样式，否则表样式盖过。
     * header 为假时区域下移一行，首行写上标题“列1”“列2”……。各改动记入 undo。
     */
    public MergeInfo(AuthorInfo sheet, CellRange range, boolean header, UndoableAction undo, CellBorderSet style, boolean keep) {
        this.sheet = sheet;
        this.range = new CellRange(range);
        this.header = true; // 没有标题行时下面插入了标题行
        this.style = style;
        this.keep = keep;
        int r1 = range.getStartRow(), c1 = range.getStartCol(), r2 = range.getEndRow(), c2 = range.getEndCol();
        if (!header) {
            Map<Long, Object> before = values(r1, c1, r2 + 1, c2);
            for (int c = c1; c <= c2; c++) {
                for (int r = r2; r >= r1; r--) {
                    sheet.setCellValue(r + 1, c, sheet.getCellValue(r, c));
                }
                sheet.setCellValue(r1, c, "\u5217" + (c - c1 + 1));
            }
            undo.addEdit(new ValueEdit(before, values(r1, c1, r2 + 1, c2)));
            this.range.setEndRow(r2 + 1);
        }
        undo.addEdit(new RectEdit(sheet, r1, c1, this.range.getEndRow(), c2));
        paint();
        Workbook2 book = sheet.getWorkbook();
        Vector list = book.getElements();
        list.add(this);
        book.setElements(list);
    }

    /** 用工作簿的缺省表样式建列表。 */
    public MergeInfo(AuthorInfo sheet, CellRange range, boolean header, UndoableAction undo, boolean keep) {
        this(sheet, range, header, undo, ((MergeFinder) sheet.getWorkbook().getExtension(10)).getDefault(), keep);
    }

    public CellRange getRange() {
        return range;
    }

    public AuthorInfo getSheet() {
        return sheet;
    }

    /** 列表有标题行。 */
    public boolean isRowMerge() {
        return header;
    }

    /** 与 sheet 上区域 r 的关系：0 相交，1 列表在 r 中，2 r 在列表中，3 不相交或在别的工作表上。 */
    public int relationTo(AuthorInfo sheet, CellRange r) {
        if (sheet != this.sheet || !range.intersects(r)) {
            return 3;
        }
        return r.encloses(range) ? 1 : range.encloses(r) ? 2 : 0;
    }

    /** 区域中的单元格都没有值。 */
    public boolean isAreaFree(int r1, int c1, int r2, int c2) {
        return values(r1, c1, r2, c2).isEmpty();
    }

    /** 换用表样式 style（keep 同构造）；改动记入 undo。 */
    public void setStyle(CellBorderSet style, boolean keep, UndoableAction undo) {
        undo.addEdit(new RectEdit(sheet, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()));
        CellBorderSet oldStyle = this.style;
        boolean oldKeep = this.keep;
        undo.addEdit(new Swap(() -> { this.style = oldStyle; this.keep = oldKeep; }, () -> { this.style = style; this.keep = keep; }));
        this.style = style;
        this.keep = keep;
        paint();
    }

    /**
     * 把列表改为区域 (r1, c1)-(r2, c2)：与别的列表重叠时提示 w11431，返回 false；否则改动记入工作簿的撤销记录，返回 true。
     */
    public boolean applyRange(int r1, int c1, int r2, int c2) {
        MergeFinder finder = (MergeFinder) sheet.getWorkbook().getExtension(10);
        for (MergeInfo t : finder.findAll(sheet, r1, c1, r2, c2)) {
            if (t != this) {
                emo.system.MessageBox.show("w11431");
                return false;
            }
        }
        UndoableAction undo = new UndoableAction();
        CellRange old = range, next = new CellRange(r1, c1, r2, c2);
        undo.addEdit(new RectEdit(sheet, Math.min(r1, old.getStartRow()), Math.min(c1, old.getStartCol()),
            Math.max(r2, old.getEndRow()), Math.max(c2, old.getEndCol())));
        undo.addEdit(new Swap(() -> range = old, () -> range = next));
        for (int r = old.getStartRow(); r <= old.getEndRow(); r++) {
            for (int c = old.getStartCol(); c <= old.getEndCol(); c++) {
                if (!next.contains(r, c)) {
                    sheet.setStyleIndex(r, c, saved.remove(((long) r << 32) | c));
                }
            }
        }
        range = next;
        paint();
        undo.commit();
        CommandRunner.execute(undo, sheet.getWorkbook(), "\u8c03\u6574\u5217\u8868\u5927\u5c0f");
        return true;
    }

    /** 把表样式写到区域中各单元格的格式上：首行为标题行，其余各行隔行条纹。 */
    private void paint() {
        Workbook2 book = sheet.getWorkbook();
        int r1 = range.getStartRow(), c1 = range.getStartCol(), n = range.getRowCount(), m = range.getColumnCount();
        boolean[] on = {header, false, true, false, false, false};
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                int row = r1 + i, col = c1 + j;
                int own = saved.computeIfAbsent(((long) row << 32) | col, k -> sheet.getStyleIndex(row, col));
                CellStyle base = own >= 0 ? (CellStyle) book.getStyles().get(own).clone() : new CellStyle(book);
                CellStyle table = cellStyle(style.resolveStyle(i == 0 ? 0 : i == n - 1 ? 4 : 1 + (i - 1) % 2,
                    j == 0 ? 0 : j == m - 1 ? 4 : 1 + (j - 1) % 3, on, book), book);
                if (keep) {
                    table.merge(base);
                    base = table;
                } else {
                    base.merge(table);
                }
                sheet.setStyleIndex(row, col, book.getStyles().addStyle(base));
            }
        }
    }

    /** 表样式格式 f 对应的单元格样式：填充和四条边。 */
    private static CellStyle cellStyle(CellStyleInfo f, Workbook2 book) {
        CellStyle cs = new CellStyle(book);
        if (f == null) {
            return cs;
        }
        if (f.hasBackground) {
            cs.setFillColor(book, ColorUtil2.getColor(book.getPalette(), 268435479, f.colorIndex));
        }
        boolean[] has = {f.hasTopBorder, f.hasLeftBorder, f.hasRightBorder, f.hasBottomBorder};
        int[] type = {f.topBorderIndex, f.leftBorderIndex, f.rightBorderIndex, f.bottomBorderIndex};
        int[] width = {f.topBorderWidth, f.leftBorderWidth, f.rightBorderWidth, f.bottomBorderWidth};
        java.awt.Color[] color = {f.topBorderColor, f.leftBorderColor, f.rightBorderColor, f.bottomBorderColor};
        for (int i = 0; i < 4; i++) {
            if (has[i] && type[i] >= 0) {
                cs.lineStyle[i] = type[i];
                cs.lineWidth[i] = width[i];
                cs.lineColor[i] = color[i];
                cs.borderMask |= CellStyle.EDGE_BITS[i];
            }
        }
        cs.topBorder = has[0];
        cs.leftBorder = has[1];
        cs.rightBorder = has[2];
        cs.bottomBorder = has[3];
        return cs;
    }

    /** 区域中有值的单元格的值，键为 行 << 32 | 列。 */
    private Map<Long, Object> values(int r1, int c1, int r2, int c2) {
        Map<Long, Object> v = new HashMap<Long, Object>();
        for (int r = r1; r <= r2; r++) {
            for (int c = c1; c <= c2; c++) {
                if (sheet.getCellValue(r, c) != null) {
                    v.put(((long) r << 32) | c, sheet.getCellValue(r, c));
                }
            }
        }
        return v;
    }

    /** 单元格的值的编辑：撤销时换回改动前的值，恢复时换成改动后的。 */
    private class ValueEdit extends BaseEdit {
        private final Map<Long, Object> before, after;

        ValueEdit(Map<Long, Object> before, Map<Long, Object> after) {
            this.before = before;
            this.after = after;
        }

        private void put(Map<Long, Object> from, Map<Long, Object> to) {
            for (Long k : from.keySet()) {
                sheet.setCellValue((int) (k >> 32), (int) (long) k, null);
            }
            for (Map.Entry<Long, Object> e : to.entrySet()) {
                sheet.setCellValue((int) (e.getKey() >> 32), (int) (long) e.getKey(), e.getValue());
            }
        }

        public boolean undo() {
            if (!super.undo()) {
                return false;
            }
            put(after, before);
            return true;
        }

        public boolean redo() {
            if (!super.redo()) {
                return false;
            }
            put(before, after);
            return true;
        }
    }

    /** 撤销时做 back，恢复时做 forth 的编辑。 */
    private static class Swap extends BaseEdit {
        private final Runnable back, forth;

        Swap(Runnable back, Runnable forth) {
            this.back = back;
            this.forth = forth;
        }

        public boolean undo() {
            if (!super.undo()) {
                return false;
            }
            back.run();
            return true;
        }

        public boolean redo() {
            if (!super.redo()) {
                return false;
            }
            forth.run();
            return true;
        }
    }
}
