package app.sheet.edit;

import app.core.model.AuthorInfo;

import emo.doors.undo.UndoEntry;

/**
 * 换掉工作表的整张区域表（值表 213）的撤销：added 时在建立时把区域表换成 rects（撤销时换回原来的），
 * 否则区域表里的 rects 刚被取走（撤销时放回）。
 */
class EditorModel extends UndoEntry {
    private final AuthorInfo sheet;

    private final Object[] before, after;

    EditorModel(AuthorInfo sheet, Object[] rects, boolean added) {
        this.sheet = sheet;
        before = added ? sheet.getAttributes().getValues(213) : rects;
        after = added ? rects : sheet.getAttributes().getValues(213);
        if (added) {
            CellRangeHelper.replaceRects(sheet, rects, true);
        }
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        CellRangeHelper.replaceRects(sheet, before, true);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        CellRangeHelper.replaceRects(sheet, after, true);
        return true;
    }
}
