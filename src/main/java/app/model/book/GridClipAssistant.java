package app.model.book;

import app.core.model.AuthorInfo;

import emo.doors.CellRange;

/**
 * 剪贴项中的工作表区域：来源工作表和区域。
 */
public class GridClipAssistant {
    private final AuthorInfo sheet;

    private final CellRange range;

    public GridClipAssistant(AuthorInfo sheet, CellRange range) {
        this.sheet = sheet;
        this.range = range;
    }

    public AuthorInfo getSheet() {
        return sheet;
    }

    public CellRange getRange() {
        return range;
    }

    public int getRowCount() {
        return range.getRowCount();
    }

    public int getColumnCount() {
        return range.getColumnCount();
    }
}
