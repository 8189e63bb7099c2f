/*
 * Records one change of a shared book: the fixed part (key, action, sheets, bounds) comes from the
 * constructor, while values, reviser, time and review flags are fields filled afterwards. cell
 * builds the usual single-cell revision and withSource makes a moved copy carrying every field
 * over. Many getters come in pairs under two names that return the same field.
 */
package app.model.data;

import emo.doors.CellBounds;

/**
 * A revision tracked in a shared book: number, action (e.g. "移动范围", "插入单元格"), source and target sheets (-1 for the same) and range.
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

    /** Old and new value of a cell revision (a formula is text starting with "="); reviser and time (ms). */
    private Object oldValue, newValue;

    /**
     * Field initializers run on every construction, before the constructor body, so each new
     * record asks the application context for the current user name; withSource then overwrites it
     * with the original reviser.
     */
    private String author = emo.system.AppContext2.getInstance(null).getSettings().getUserName();

    /**
     * Construction time in milliseconds since the epoch; kept across withSource.
     */
    private long time = System.currentTimeMillis();

    /** Review state: applied accepted (or applied), rejected rejected (document restored), processed reviewed. */
    private boolean applied, rejected, processed;

    /** Revision ("修订单元格") of cell (row, col) on sheet sheet from oldValue to newValue. */
    public static RevisionRecord cell(int key, int sheet, int row, int col, Object oldValue, Object newValue) {
        // The bounds span one cell, e.g. row 4, column 2 gives (4,2,4,2); target sheet -1 and null
        // target bounds mean no separate target.
        RevisionRecord r = new RevisionRecord(key, "修订单元格", sheet, -1, new CellBounds(row, col, row, col), null);
        r.oldValue = oldValue;
        r.newValue = newValue;
        return r;
    }

    /** The same revision moved to range bounds of sheet sheet (value, reviser, time and review state kept). */
    public RevisionRecord withSource(int sheet, CellBounds bounds) {
        // Only source sheet and bounds change; the fields outside the constructor are copied one
        // by one because a new record starts with the current user, current time and cleared
        // flags.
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
    /**
     * CellBounds returned as a CellRange; the same object as getSourceBounds.
     */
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

    /** Description of the revision: reviser and time, e.g. "Zhang San, 2026-12-14 10:30:". */
    public String getDescription() {
        // A new SimpleDateFormat per call, formatted in the JVM default time zone; the text always
        // ends with a colon.
        return author + ", " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time)) + ":";
    }
}
