package app.sheet.bar.drag;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.sheet.edit.EngineCommands;
import app.sheet.edit.MoveRangeAction;
import app.sheet.edit.ReviewController;
import app.sheet.view.AppContext2;

import emo.doors.CellRange;
import emo.doors.edit.BaseEdit;
import emo.doors.undo.UndoableAction;
import emo.system.DragDataHandler;
import emo.system.MessageBox;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragSource;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

/**
 * 在工作表视图中拖动单元格区域的反馈：开始拖动时记下拖动的区域和按住的单元格，拖动中找出放下的位置并标出，
 * 放下时把区域移过去（按住 Ctrl 时复制），可以撤销；追踪修订时移动记为一条“移动范围”修订。
 */
public class DragFeedback {
    private final AppContext2 view;

    /** 拖动的区域、按住的单元格与区域左上角的距离（行、列）。 */
    private CellRange source;
    private int grabRow, grabCol;

    /** 标出的放下区域（行列）；标记的方式（-1 不标）。 */
    private CellRange mark;
    private int markMode;

    private boolean active, busy, scrolling;

    /** 最近找到的放下位置和拖动者。 */
    private long located = -1;
    private AppContext2 locatedFor;

    public DragFeedback(AppContext2 view) {
        this.view = view;
    }

    /** 拖动的是否是本视图中的单元格区域：是时记下区域（选定的）和按住的单元格。 */
    public boolean isInlineDrag() {
        JTable table = view.getTable();
        source = (CellRange) view.getRangeVector().get(0);
        Point p = view.getPressPoint();
        int row = p == null ? -1 : table.rowAtPoint(p), col = p == null ? -1 : table.columnAtPoint(p);
        grabRow = source.contains(row, col) ? row - source.getStartRow() : 0;
        grabCol = source.contains(row, col) ? col - source.getStartColumn() : 0;
        active = true;
        return true;
    }

    /** 是否正在移动（放下后改动工作表中）。 */
    public boolean isBusy() {
        return busy;
    }

    /**
     * 放下的位置：指针 p 下的单元格减去按住的单元格与区域左上角的距离，拖动的是 owner 的区域时区域整个留在表中；
     * 行在高 32 位，列在低 16 位；p 不在单元格上时为 -1。
     */
    public long locate(AppContext2 owner, Point p, int mode) {
        JTable table = view.getTable();
        int row = table.rowAtPoint(p), col = table.columnAtPoint(p);
        locatedFor = owner;
        if (row < 0 || col < 0) {
            return located = -1;
        }
        if (owner == view && source != null) {
            row = Math.max(0, Math.min(row - grabRow, table.getRowCount() - source.getRowCount()));
            col = Math.max(0, Math.min(col - grabCol, table.getColumnCount() - source.getColumnCount()));
        }
        return located = ((long) row << 32) | col;
    }

    /** 标出 owner 拖动的区域放在最近找到的位置上的样子。 */
    public void repaintMark(AppContext2 owner) {
        long at = owner == locatedFor ? located : -1;
        show(at < 0 ? null : new CellRange((int) (at >> 32), (char) at, (int) (at >> 32) + (owner == view && source != null ? source.getRowCount() - 1 : 0),
            (char) at + (owner == view && source != null ? source.getColumnCount() - 1 : 0)));
    }

    private void show(CellRange r) {
        mark = markMode < 0 ? null : r;
        if (mark != null && scrolling) {
            view.getTable().scrollRectToVisible(view.getTable().getCellRect(mark.getStartRow(), mark.getStartColumn(), true));
        }
        view.getGridPane().repaint();
    }

    /** 标记在视图中的外框；没有标记时为 null。 */
    public Rectangle getMarkBounds() {
        if (mark == null) {
            return null;
        }
        JTable table = view.getTable();
        return table.getCellRect(mark.getStartRow(), mark.getStartColumn(), true).union(table.getCellRect(mark.getEndRow(), mark.getEndColumn(), true));
    }

    public void setMarkMode(int mode) {
        markMode = mode;
    }

    public void clearMark() {
        show(null);
    }

    /** 在 p 处的单元格上标出。 */
    public void showAt(Point p) {
        long at = locate(null, p, 3);
        markMode = 0;
        show(at < 0 ? null : new CellRange((int) (at >> 32), (char) at, (int) (at >> 32), (char) at));
    }

    /** 拖动时的指针：按住 Ctrl（修饰键 0x80）为复制，否则为移动。 */
    public Cursor updateCursor(boolean inline, int modifiers, boolean drop) {
        return (modifiers & 0x80) != 0 || (DragDataHandler.modifiers & 0x80) != 0 ? DragSource.DefaultCopyDrop : DragSource.DefaultMoveDrop;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            source = null;
            clearMark();
        }
    }

    public void beginDrag() {
        active = true;
    }

    public void endDrag() {
        setActive(false);
    }

    /** 拖动时标记是否跟着滚动表格。 */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /** 拖动结束（跟着指针的反馈不再显示）。 */
    public void dispose() {
        setActive(false);
    }

    /**
     * 把 owner 拖动的区域放到 p 处：移动（按住 Ctrl 时复制）单元格的值和格式，目标处原来的内容被替换
     * （选项要求时先问，w20121）；记入撤销，追踪修订时移动记一条“移动范围”修订。放下处就是原处或取消时返回 false。
     */
    public boolean moveRange(AppContext2 owner, Point p) {
        long at = locate(owner, p, 3);
        if (owner != view || source == null || !active || at < 0) {
            return false;
        }
        CellRange from = source, to = new CellRange((int) (at >> 32), (char) at, (int) (at >> 32) + from.getRowCount() - 1, (char) at + from.getColumnCount() - 1);
        boolean copy = (DragDataHandler.modifiers & 0x80) != 0;
        if (to.sameAs(from)) {
            return false;
        }
        AuthorInfo sheet = view.getCurrentSheet();
        Workbook2 book = sheet.getBook();
        if (view.getApplication().getOptions().isOverwriteAlert() && occupied(sheet, to, copy ? null : from) && MessageBox.showConfirm("w20121") == 2) {
            return false;
        }
        busy = true;
        try {
            UndoableAction undo = new UndoableAction();
            undo.addEdit(new emo.ss1.undo.CellRangeEdit(sheet, to.getStartRow(), to.getStartColumn(), to.getEndRow(), to.getEndColumn()));
            if (copy) {
                copyArea(sheet, from, to);
            } else {
                ReviewController review = (ReviewController) book.getController(19);
                review.moveArea(from.getStartRow(), from.getStartColumn(), from.getRowCount(), from.getColumnCount(), to.getStartRow(), to.getStartColumn());
                if (book.isTrackingChanges() && !ReviewController.restoring) {
                    undo.addEdit(new MoveRangeAction(book, EngineCommands.track(book, "移动范围", sheet.getSheetIndex(), -1, from, to)));
                } else {
                    undo.addEdit(new BaseEdit() {
                        @Override
                        public boolean undo() {
                            return super.undo() && move(review, to, from);
                        }

                        @Override
                        public boolean redo() {
                            return super.redo() && move(review, from, to);
                        }
                    });
                }
            }
            undo.end();
            view.getWindow().addEdit(undo, copy ? "复制单元格" : "移动单元格");
            view.selectRange(to);
            source = null;
            return true;
        } finally {
            busy = false;
        }
    }

    private static boolean move(ReviewController review, CellRange from, CellRange to) {
        review.moveArea(from.getStartRow(), from.getStartColumn(), from.getRowCount(), from.getColumnCount(), to.getStartRow(), to.getStartColumn());
        return true;
    }

    /** 区域 r 中（不算区域 except）是否有非空的单元格。 */
    private static boolean occupied(AuthorInfo sheet, CellRange r, CellRange except) {
        for (Long k : sheet.getCells().keySet()) {
            int row = (int) (k >> 32), col = (int) (long) k;
            if (r.contains(row, col) && (except == null || !except.contains(row, col))) {
                return true;
            }
        }
        return false;
    }

    /** 把区域 from 的值（公式单元格各复制一份）和格式复制到区域 to（大小相同）。 */
    static void copyArea(AuthorInfo sheet, CellRange from, CellRange to) {
        int dr = to.getStartRow() - from.getStartRow(), dc = to.getStartColumn() - from.getStartColumn();
        Map<Long, Object> values = new HashMap<Long, Object>();
        for (Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
            int row = (int) (e.getKey() >> 32), col = (int) (long) (long) e.getKey();
            if (from.contains(row, col)) {
                Object v = e.getValue() instanceof emo.doors.CellData ? ((emo.doors.CellData) e.getValue()).clone() : e.getValue();
                values.put(((long) (row + dr) << 32) | (col + dc), v);
            }
        }
        Map<long[], engine.sheet.model.CellEntry> formats = sheet.getCellGrid().snapshot(from.getStartRow() + 1, from.getStartColumn() + 1,
            from.getEndRow() + 1, from.getEndColumn() + 1), moved = new java.util.LinkedHashMap<long[], engine.sheet.model.CellEntry>();
        for (Map.Entry<long[], engine.sheet.model.CellEntry> e : formats.entrySet()) {
            moved.put(new long[] {e.getKey()[0] + dr, e.getKey()[1] + dc}, e.getValue());
        }
        sheet.clearRange(to.getStartRow(), to.getStartColumn(), to.getEndRow(), to.getEndColumn());
        sheet.getCells().putAll(values);
        sheet.getCellGrid().restore(to.getStartRow() + 1, to.getStartColumn() + 1, to.getEndRow() + 1, to.getEndColumn() + 1, moved);
        app.spreadsheet.engine.calc.Formula.recalculate(sheet.getBook());
    }
}
