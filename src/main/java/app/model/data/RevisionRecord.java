package app.model.data;

import emo.doors.CellBounds;

/**
 * 共享工作簿中追踪的一条修订：编号、动作（如“移动范围”“插入单元格”）、来源和目标工作表（-1 为同一张）及区域。
 */
public class RevisionRecord {
    private final int key;

    private final String action;

    private final int sourceSheet, targetSheet;

    private final CellBounds sourceBounds, targetBounds;

    public RevisionRecord(int key, String action, int sourceSheet, int targetSheet, CellBounds sourceBounds, CellBounds targetBounds) {
        this.key = key;
        this.action = action;
        this.sourceSheet = sourceSheet;
        this.targetSheet = targetSheet;
        this.sourceBounds = sourceBounds;
        this.targetBounds = targetBounds;
    }

    public int getKey() {
        return key;
    }

    public String getAction() {
        return action;
    }

    public int getSourceSheet() {
        return sourceSheet;
    }

    public int getTargetSheet() {
        return targetSheet;
    }

    public CellBounds getSourceBounds() {
        return sourceBounds;
    }

    public CellBounds getTargetBounds() {
        return targetBounds;
    }

    /** 单元格修订的原值和新值（公式为“=”开头的文字）；修订人和时间（毫秒）。 */
    private Object oldValue, newValue;

    private String author = emo.system.AppContext2.getInstance(null).getSettings().getUserName();

    private long time = System.currentTimeMillis();

    /** 审阅的状态：applied 已接受（或已应用），rejected 已拒绝（文档已还原），processed 已审阅。 */
    private boolean applied, rejected, processed;

    /** 工作表 sheet 上单元格 (row, col) 由 oldValue 改为 newValue 的修订（“修订单元格”）。 */
    public static RevisionRecord cell(int key, int sheet, int row, int col, Object oldValue, Object newValue) {
        RevisionRecord r = new RevisionRecord(key, "修订单元格", sheet, -1, new CellBounds(row, col, row, col), null);
        r.oldValue = oldValue;
        r.newValue = newValue;
        return r;
    }

    /** 移到工作表 sheet 的区域 bounds 的同一修订（值、修订人、时间和审阅状态不变）。 */
    public RevisionRecord withSource(int sheet, CellBounds bounds) {
        RevisionRecord r = new RevisionRecord(key, action, sheet, targetSheet, bounds, targetBounds);
        r.oldValue = oldValue;
        r.newValue = newValue;
        r.author = author;
        r.time = time;
        r.applied = applied;
        r.rejected = rejected;
        r.processed = processed;
        return r;
    }

    public int getId() { return key; }
    public String getType() { return action; }
    public int getSheetId() { return sourceSheet; }
    public int getTargetSheetId() { return targetSheet; }
    public emo.doors.CellRange getRange() { return sourceBounds; }
    public emo.doors.CellRange getTargetRange() { return targetBounds; }
    public Object getOldValue() { return oldValue; }
    public Object getNewValue() { return newValue; }
    public String getAuthor() { return author; }
    public long getTime() { return time; }
    public boolean isApplied() { return applied; }
    public void setApplied(boolean applied) { this.applied = applied; }
    public boolean isRejected() { return rejected; }
    public void setRejected(boolean rejected) { this.rejected = rejected; }
    public boolean isProcessed() { return processed; }
    public void setProcessed(boolean processed) { this.processed = processed; }

    /** 修订的说明：修订人和时间，如“张三, 2026-12-14 10:30:”。 */
    public String getDescription() {
        return author + ", " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time)) + ":";
    }
}
