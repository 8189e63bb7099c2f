package app.sheet.edit;

import app.core.model.AuthorInfo;

import engine.sheet.model.CellEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 插入或删除单元格的撤销：记下操作前后工作表的单元格、格式项、合并区域和数组公式区域，撤销、恢复时整个换回。
 */
class ShiftEdit extends emo.doors.undo.BasicEdit {
    private final AuthorInfo sheet;

    private Object[] before, after;

    ShiftEdit(AuthorInfo sheet) {
        this.sheet = sheet;
        before = take();
    }

    /** 操作做完了：记下之后的样子。 */
    ShiftEdit finish() {
        after = take();
        return this;
    }

    private Object[] take() {
        MergeRegions m = (MergeRegions) sheet.getExtension(2);
        return new Object[] {new HashMap<Long, Object>(sheet.getCells()), sheet.getCellGrid().snapshot(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE),
            m == null ? null : emo.commonkit.CommonUtil.deepCopy(m.getRegions()), copy(sheet.getAttributes().getValues(213))};
    }

    /** 数组公式区域表的副本（各区域也复制）。 */
    private static Object[] copy(Object[] rects) {
        Object[] copy = rects == null ? null : rects.clone();
        for (int i = 0; copy != null && i < copy.length; i++) {
            copy[i] = copy[i] == null ? null : ((emo.doors.CellRange) copy[i]).clone();
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private void put(Object[] state) {
        sheet.getCells().clear();
        sheet.getCells().putAll((Map<Long, Object>) state[0]);
        sheet.getCellGrid().restore(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, (Map<long[], CellEntry>) state[1]);
        if (sheet.getExtension(2) != null) {
            ((MergeRegions) sheet.getExtension(2)).setRegions(emo.commonkit.CommonUtil.deepCopy((Vector) state[2]));
        }
        // 数组公式的区域（值表 213）放回一份副本
        CellRangeHelper.replaceRects(sheet, copy((Object[]) state[3]), false);
        app.spreadsheet.engine.calc.Formula.recalculate(sheet.getBook());
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        put(before);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        put(after);
        return true;
    }

    @Override
    public void clear() {
        before = after = null;
    }
}
