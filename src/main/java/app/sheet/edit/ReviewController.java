package app.sheet.edit;

import app.core.model.AuthorInfo;
import app.core.model.RangePermission;
import app.core.model.Workbook2;
import app.sheet.security.SheetProtection;

/**
 * 工作簿的修订（模块 19）：共享保护的撤销，修订显示的成批更新。
 */
public class ReviewController {
    /** 保护共享工作簿时每张工作表上整表区域的密码。 */
    public static final String SHARE_PASSWORD = "保护共享工作簿";

    private int updating;

    /**
     * 撤销共享工作簿的保护：去掉共享保护的密码，去掉保护共享时加在各工作表上的整表区域并撤销那些工作表的保护。
     */
    public static void removeShareProtection(Workbook2 book) {
        book.setAttribute(0, 1, 15, null);
        for (AuthorInfo sheet : book.getSheets()) {
            SheetProtection p = (SheetProtection) sheet.getProperty(0);
            RangePermission[] ranges = p == null ? null : p.getRanges();
            int n = ranges == null ? 0 : ranges.length;
            if (n > 0 && ranges[n - 1].checkPassword(SHARE_PASSWORD) && p.unprotect("")) {
                p.setRanges(java.util.Arrays.copyOf(ranges, n - 1));
                p.commit();
            }
        }
    }

    /**
     * 开始一批修订显示的改变。
     */
    public void beginUpdate() {
        updating++;
    }

    /**
     * 结束一批改变；最外层结束时重画视图。
     */
    public void endUpdate() {
        if (--updating == 0) {
            emo.commonkit.ViewRefresher.of(null).reset();
        }
    }

    /** 修订所在的工作簿。 */
    private Workbook2 book;

    /** 撤销修订的移动时为真（这时的移动不再记为修订）。 */
    public static boolean restoring;

    /** 显示中的修订。 */
    private final java.util.List<app.model.data.RevisionRecord> shown = new java.util.ArrayList<app.model.data.RevisionRecord>();

    public ReviewController(Workbook2 book) {
        this.book = book;
    }

    /** 显示中的修订。 */
    public java.util.List<app.model.data.RevisionRecord> getShownRecords() {
        return shown;
    }

    /** 显示修订 record。 */
    public void addRecord(app.model.data.RevisionRecord record) {
        if (!shown.contains(record)) {
            shown.add(record);
        }
    }

    /** 不再显示修订 record（工作簿的修订控制器中）。 */
    public static void removeRecord(Workbook2 book, app.model.data.RevisionRecord record) {
        ((ReviewController) book.getController(19)).shown.remove(record);
    }

    /** 修订 record 是否要显示：工作簿在追踪修订且没有关掉屏幕上的突出显示（属性 (2,0,9)）时显示。 */
    public static boolean isDisplayed(app.model.data.RevisionRecord record, Workbook2 book) {
        return book.isTrackingChanges() && !Boolean.FALSE.equals(book.getAttribute(2, 0, 9));
    }

    /** 重画工作簿的视图。 */
    public void refresh() {
        book.refresh();
    }

    /** 把当前工作表上 (fromRow, fromCol) 起 rows 行 cols 列的单元格（值和格式）移到 (toRow, toCol)。 */
    public void moveArea(int fromRow, int fromCol, int rows, int cols, int toRow, int toCol) {
        int sheet = book.getActiveSheetIndex();
        moveAreaBetween(sheet, sheet, fromRow, fromCol, rows, cols, toRow, toCol);
    }

    /**
     * 把工作表 fromSheet 上 (fromRow, fromCol) 起 rows 行 cols 列的单元格（值和格式）移到工作表 toSheet 的
     * (toRow, toCol)；目标区域原来的内容被替换。
     */
    public void moveAreaBetween(int toSheet, int fromSheet, int fromRow, int fromCol, int rows, int cols, int toRow, int toCol) {
        AuthorInfo from = book.getSheet(fromSheet), to = book.getSheet(toSheet);
        int lastRow = Math.min(fromRow + rows, emo.doors.SheetBounds.MAX_ROW + 1) - 1, lastCol = Math.min(fromCol + cols, emo.doors.SheetBounds.MAX_COLUMN + 1) - 1;
        java.util.Map<Long, Object> values = new java.util.HashMap<Long, Object>();
        java.util.Map<long[], engine.sheet.model.CellEntry> formats = from.getCellGrid().snapshot(fromRow + 1, fromCol + 1, lastRow + 1, lastCol + 1);
        for (java.util.Map.Entry<Long, Object> e : new java.util.ArrayList<java.util.Map.Entry<Long, Object>>(from.getCells().entrySet())) {
            int r = (int) (e.getKey() >> 32), c = (int) (long) e.getKey();
            if (r >= fromRow && r <= lastRow && c >= fromCol && c <= lastCol) {
                values.put(((long) (r - fromRow + toRow) << 32) | (c - fromCol + toCol), e.getValue());
                from.getCells().remove(e.getKey());
            }
        }
        from.getCellGrid().restore(fromRow + 1, fromCol + 1, lastRow + 1, lastCol + 1, new java.util.HashMap<long[], engine.sheet.model.CellEntry>());
        to.clearRange(toRow, toCol, toRow + lastRow - fromRow, toCol + lastCol - fromCol);
        to.getCells().putAll(values);
        java.util.Map<long[], engine.sheet.model.CellEntry> moved = new java.util.HashMap<long[], engine.sheet.model.CellEntry>();
        for (java.util.Map.Entry<long[], engine.sheet.model.CellEntry> e : formats.entrySet()) {
            moved.put(new long[] {e.getKey()[0] - fromRow + toRow, e.getKey()[1] - fromCol + toCol}, e.getValue());
        }
        to.getCellGrid().restore(toRow + 1, toCol + 1, toRow + lastRow - fromRow + 1, toCol + lastCol - fromCol + 1, moved);
        app.spreadsheet.engine.calc.Formula.recalculate(book);
    }

    /** 单元格改变的记录和修订的审阅（突出显示修订、接受或拒绝修订），见 RevisionLog。 */
    private RevisionLog log;

    public RevisionLog getLog() {
        if (log == null) {
            log = new RevisionLog(book);
        }
        return log;
    }

    /** 去掉屏幕上修订的标记。 */
    public void clearMarks() {
        shown.clear();
        refresh();
    }

    public void clearLog() { getLog().clear(); }
    public void showRevisionList() { getLog().showList(); }
    public void hideRevisionList() { getLog().hideList(); }
    public java.util.Vector<app.model.data.RevisionRecord> getRelatedRevisions(app.model.data.RevisionRecord r) { return getLog().related(r); }
    public String getActionText(app.model.data.RevisionRecord r) { return getLog().actionText(r); }
    public boolean rejectCell(app.model.data.RevisionRecord r) { return getLog().rejectCell(r); }
    public boolean rejectMove(app.model.data.RevisionRecord r) { return getLog().rejectMove(r); }
    public boolean rejectSheetMove(app.model.data.RevisionRecord r) { return getLog().rejectSheetMove(r); }

    /** 按突出显示的设置重新决定显示哪些修订。 */
    public void clearCache() {
        shown.clear();
        for (app.model.data.RevisionRecord r : getLog().records()) {
            if (getLog().isHighlighted(r)) {
                shown.add(r);
            }
        }
    }

    /** 修订 r 是否在审阅的范围中（见 RevisionLog.matches）。 */
    public boolean matches(app.model.data.RevisionRecord r, int start, int scope, int end, emo.doors.CellRange[] ranges) {
        return getLog().matches(r, start, scope, end, ranges);
    }

    /** 与拒绝的修订相关的修订一并标为已接受、已审阅。 */
    public void acceptRelated(java.util.Vector<?> related) {
        for (Object o : related) {
            ((app.model.data.RevisionRecord) o).setApplied(true);
            ((app.model.data.RevisionRecord) o).setProcessed(true);
        }
    }

    /** 突出显示修订 r：显示它的工作表，视图选定它的区域。 */
    public void highlight(app.model.data.RevisionRecord r) {
        emo.doors.CellRange c = r.getRange();
        if (c == null || book.getWindow() == null) {
            return;
        }
        book.setActiveSheet(r.getSheetId());
        book.refresh();
        javax.swing.JTable t = (javax.swing.JTable) book.getWindow().getView();
        if (c.getEndRow() < t.getRowCount() && c.getEndCol() < t.getColumnCount()) {
            t.setRowSelectionInterval(c.getStartRow(), c.getEndRow());
            t.setColumnSelectionInterval(c.getStartCol(), c.getEndCol());
            t.scrollRectToVisible(t.getCellRect(c.getStartRow(), c.getStartCol(), true));
        }
    }

    /** 工作表 fromSheet 上移到工作表 toSheet 的区域中的修订随之移动。 */
    public void updateMovedArea(int toSheet, int fromSheet, int fromRow, int fromCol, int rows, int cols, int toRow, int toCol) {
        getLog().moved(toSheet, fromSheet, fromRow, fromCol, rows, cols, toRow, toCol);
    }

    /** 当前工作表上移动的区域中的修订随之移动。 */
    public void updateMovedRange(int fromRow, int fromCol, int rows, int cols, int toRow, int toCol) {
        int sheet = book.getActiveSheetIndex();
        updateMovedArea(sheet, sheet, fromRow, fromCol, rows, cols, toRow, toCol);
    }
}
