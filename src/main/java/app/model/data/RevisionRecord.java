package app.model.data;

import emo.doors.CellBounds;

/**
 * 共享工作簿中追踪的一条修订：编号、动作（如“移动范围”“插入单元格”）、来源和目标工作表（-1 为同一张）及区域。
 */
public class RevisionRecord
{
    private final int key;

    private final String action;

    private final int sourceSheet, targetSheet;

    private final CellBounds sourceBounds, targetBounds;

    public RevisionRecord(int key, String action, int sourceSheet, int targetSheet, CellBounds sourceBounds, CellBounds targetBounds)
    {
        this.key = key;
        this.action = action;
        this.sourceSheet = sourceSheet;
        this.targetSheet = targetSheet;
        this.sourceBounds = sourceBounds;
        this.targetBounds = targetBounds;
    }

    public int getKey()
    {
        return key;
    }

    public String getAction()
    {
        return action;
    }

    public int getSourceSheet()
    {
        return sourceSheet;
    }

    public int getTargetSheet()
    {
        return targetSheet;
    }

    public CellBounds getSourceBounds()
    {
        return sourceBounds;
    }

    public CellBounds getTargetBounds()
    {
        return targetBounds;
    }
}
