package app.sheet.edit;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.doc.book.NameEntry;
import app.sheet.model.names.NameService;

import emo.doors.CellRange;
import emo.doors.edit.BaseEdit;
import emo.doors.undo.UndoList;
import emo.doors.undo.UndoableAction;
import emo.ss1.style.RangeStyler;

/**
 * 电子表格引擎的命令（Workbook2.apply 的命令号 920 起）：在工作簿上做改动，返回可撤销的编辑；做不了时返回 null。
 */
public final class EngineCommands {
    /** 命令号：定义名称 {名称文字, 引用位置}，增加缩进量、减少缩进量、清除格式（当前工作表的区域 CellRange）。 */
    public static final int DEFINE_NAME = 920, INDENT = 921, OUTDENT = 922, CLEAR_FORMAT = 923;

    /** 命令号：合并后居中、跨越合并、取消单元格合并（当前工作表的区域 CellRange）。 */
    public static final int MERGE = 924, MERGE_ACROSS = 925, UNMERGE = 926;

    /** 命令号：在选定区域输入数组公式（公式文字），撤销记录由 CellRangeHelper 记入窗口。 */
    public static final int ARRAY_FORMULA = 927;

    private EngineCommands() {
    }

    public static BaseEdit apply(Workbook2 book, int code, int sub, Object data) {
        AuthorInfo sheet = book.getActiveSheet();
        if (code == DEFINE_NAME) {
            return defineName(book, (String) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
        }
        if (code == ARRAY_FORMULA) {
            return arrayFormula(book, (String) data);
        }
        CellRange r = (CellRange) data;
        if (code >= MERGE) {
            return merge(sheet, code, r);
        }
        UndoableAction undo = new UndoableAction();
        if (code == INDENT) {
            RangeStyler.increaseIndent(book, sheet, r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), undo);
        } else if (code == OUTDENT) {
            RangeStyler.decreaseIndent(book, sheet, r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), undo);
        } else {
            RangeStyler.clearStyle(sheet, r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), undo);
        }
        undo.end();
        return undo;
    }

    /**
     * 定义名称 text（“工作表名!名称”为那张工作表的名称，工作表名可加单引号）引用 refersTo；
     * 名称无效、工作表不存在或名称已有时返回 null。
     */
    static BaseEdit defineName(Workbook2 book, String text, String refersTo) {
        int scope;
        String name;
        try {
            SheetRef ref = new SheetRef(text.trim());
            scope = ref.getSheetName() == null ? -1 : java.util.Arrays.asList(book.getSheetNames()).indexOf(ref.getSheetName());
            if (ref.getSheetName() != null && scope < 0) {
                return null;
            }
            name = SheetRef.trimTrailingUnderscores(ref.getCellRef());
        } catch (Exception e) {
            return null;
        }
        NameService names = NameService.forContext(book);
        if (name.isEmpty() || !names.addName(name, scope, refersTo, "")) {
            return null;
        }
        NameEntry added = names.getEntries().lastElement();
        return new BaseEdit() {
            @Override
            public boolean undo() {
                return super.undo() && names.getEntries().remove(added);
            }

            @Override
            public boolean redo() {
                return super.redo() && names.getEntries().add(added);
            }
        };
    }

    /**
     * 在当前工作表选定的区域输入数组公式 text（可不带开头的 =）：区域中各单元格显示公式结果中相应的元素。
     * 公式有误时提示 w10331。改动由 CellRangeHelper 记入窗口的撤销记录，所以总是返回 null。
     */
    static BaseEdit arrayFormula(Workbook2 book, String text) {
        AuthorInfo sheet = book.getActiveSheet();
        CellRange r = (CellRange) sheet.getSelections().get(0);
        String formula = text.trim().startsWith("=") ? text.trim() : "=" + text.trim();
        try {
            app.spreadsheet.engine.calc.Formula.parse(formula, sheet);
        } catch (IllegalArgumentException e) {
            emo.system.MessageBox.show("w10331");
            return null;
        }
        emo.ss1.formula.ArrayCell cell = new emo.ss1.formula.ArrayCell(2);
        cell.setExpression(formula);
        CellRangeHelper.setArrayFormula(book, new AuthorInfo[] {sheet}, new CellRange[] {r}, cell, r.getRowCount(), r.getColumnCount(), formula, null);
        return null;
    }

    /** 工作表的合并单元格（扩展 2），没有时新建。 */
    public static MergeRegions merges(AuthorInfo sheet) {
        MergeRegions m = (MergeRegions) sheet.getExtension(2);
        return m != null ? m : new MergeRegions(sheet);
    }

    /**
     * 合并区域 r：MERGE 合并为一个单元格并居中（区域中有多个值时先确认只保留左上角的），MERGE_ACROSS 逐行合并，
     * UNMERGE 取消与 r 相交的合并。确认时取消或区域不能合并时返回 null。
     */
    static BaseEdit merge(AuthorInfo sheet, int code, CellRange r) {
        MergeRegions m = merges(sheet);
        CellRange[] ranges = {r};
        UndoList undo = new UndoList();
        if (code == MERGE) {
            if (m.checkRegionsAt(ranges, false, true) != null) {
                return null;
            }
            m.splitDoors(ranges, true, undo);
        } else if (code == MERGE_ACROSS) {
            if (m.fillRegions(ranges, true, undo) != null) {
                return null;
            }
        } else {
            m.mergeDoors(ranges, true, undo);
        }
        undo.end();
        return undo;
    }

    /** 插入或删除单元格之前工作表的样子（shiftCells 之前记下，之后做成撤销记录）。 */
    private static ShiftEdit pending;

    /**
     * 插入或删除单元格（类型同 Workbook2.insertCells、deleteCells：双数插入，单数删除）前后：before 时问合并单元格
     * 能否进行（不能时返回 false，操作不做）并记下工作表；之后移动格式项和公式项（RangeMover）、调整合并区域，追踪修订时记一条修订，
     * 把整个操作记入窗口的撤销记录。
     */
    public static boolean shiftCells(AuthorInfo sheet, CellRange r, int type, boolean before) {
        MergeRegions m = (MergeRegions) sheet.getExtension(2);
        emo.ss1.SheetExtension arrays = sheet.getExtension(8);
        CellRange[] ranges = {r};
        emo.ss1.SheetOperation op = new emo.ss1.SheetOperation(type, new AuthorInfo[] {sheet}, ranges, null, null, before);
        if (before) {
            if (m != null && m.checkOperation(op, true) != null || arrays != null && arrays.checkOperation(op, true) != null) {
                return false;
            }
            pending = new ShiftEdit(sheet);
            // The step before the shift: inserts drop the merges they cut, deletes set aside those they move
            if (m != null) {
                m.applyOperation(op, null);
            }
            // Formulas typed since the last move get their entries at their cells before the cells move
            for (AuthorInfo s : sheet.getBook().getSheets()) {
                s.linkFormulas();
            }
            return true;
        }
        sheet.shiftFormats(r, type);
        // The formula entries follow: 2, 3 whole rows, 4, 5 whole columns, 6, 7 cells down or up, 8, 9 right or left
        RangeMover mover = new RangeMover(sheet.getBook(), new AuthorInfo[] {sheet},
            new emo.doors.CellBounds[] {new emo.doors.CellBounds(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol())});
        boolean insert = type % 2 == 0;
        emo.doors.undo.UndoEntry moved = type <= 5 ? mover.createColumnsTask(insert, type <= 3) : mover.createRowsTask(insert, type <= 7);
        if (m != null) {
            m.applyOperation(op, null);
        }
        if (arrays != null) {
            arrays.applyOperation(op, null);
        }
        Workbook2 book = sheet.getBook();
        UndoableAction undo = new UndoableAction();
        undo.addEdit(pending.finish());
        undo.addEdit(moved);
        String name = type % 2 == 0 ? "插入单元格" : "删除单元格";
        if (book.isTrackingChanges() && !ReviewController.restoring) {
            track(book, name, sheet.getSheetIndex(), -1, r, r);
            undo.addEdit(type % 2 == 0 ? new CountedRowBlockAction(book, 1) : new FixedRowBlockAction(book, 1));
        }
        undo.end();
        if (book.getWindow() != null) {
            book.getWindow().addEdit(undo, name);
        }
        return true;
    }

    /**
     * 记一条修订：动作 action，从工作表 source 的区域 from 到工作表 target（-1 为同一张）的区域 to；
     * 要显示时交给修订控制器。
     */
    public static app.model.data.RevisionRecord track(Workbook2 book, String action, int source, int target, CellRange from, CellRange to) {
        int key = 1;
        for (Integer k : book.itemTable(20).keySet()) {
            key = Math.max(key, k + 1);
        }
        app.model.data.RevisionRecord record = new app.model.data.RevisionRecord(key, action, source, target,
            new emo.doors.CellBounds(from.getStartRow(), from.getStartCol(), from.getEndRow(), from.getEndCol()),
            new emo.doors.CellBounds(to.getStartRow(), to.getStartCol(), to.getEndRow(), to.getEndCol()));
        book.putItem(0, 20, key, record);
        if (ReviewController.isDisplayed(record, book)) {
            ((ReviewController) book.getController(19)).addRecord(record);
        }
        return record;
    }
}
