/*
 * Spreadsheet commands that change the active sheet and hand back an undo record. apply dispatches
 * by command number: naming and array formulas take their own data shapes, merge commands go to
 * merge, and the rest run one RangeStyler call into an UndoableAction. shiftCells is called twice
 * around each cell insert or delete, first with before true and then false; the static pending
 * snapshot carries state between the two calls. The second call joins format moves, formula moves,
 * merge and array updates and an optional revision into one window undo entry, and track assigns
 * revision keys.
 */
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
 * Spreadsheet engine commands (command numbers of Workbook2.apply from 920): change the book and return an undoable edit, or null if they cannot.
 */
public final class EngineCommands {
    /** Command numbers: define name {name text, refers to}, increase indent, decrease indent, clear formats (CellRange of the current sheet). */
    public static final int DEFINE_NAME = 920, INDENT = 921, OUTDENT = 922, CLEAR_FORMAT = 923;

    /** Command numbers: merge and centre, merge across, unmerge cells (CellRange of the current sheet). */
    public static final int MERGE = 924, MERGE_ACROSS = 925, UNMERGE = 926;

    /** Command number: enters an array formula (formula text) in the selection; CellRangeHelper records the undo in the window. */
    public static final int ARRAY_FORMULA = 927;

    private EngineCommands() {
    }

    public static BaseEdit apply(Workbook2 book, int code, int sub, Object data) {
        AuthorInfo sheet = book.getActiveSheet();
        if (code == DEFINE_NAME) {
            // DEFINE_NAME and ARRAY_FORMULA are tested before the CellRange cast below because
            // their data is an Object[] pair and a String.
            return defineName(book, (String) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
        }
        if (code == ARRAY_FORMULA) {
            return arrayFormula(book, (String) data);
        }
        CellRange r = (CellRange) data;
        // Every number from MERGE up, so 924, 925, 926 and anything higher, goes to merge; below
        // that INDENT and OUTDENT are matched and any other number clears styles.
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
        // Closes the compound action so the RangeStyler edits recorded into it undo as one step.
        undo.end();
        return undo;
    }

    /**
     * Defines name text ("sheet!name" is a name of that sheet; the sheet name may be in single quotes) referring to refersTo;
     * null if the name is invalid, the sheet does not exist or the name exists.
     */
    static BaseEdit defineName(Workbook2 book, String text, String refersTo) {
        int scope;
        String name;
        try {
            SheetRef ref = new SheetRef(text.trim());
            // scope -1 means a book-level name; otherwise it is the sheet's position in
            // getSheetNames, so with sheets [Sheet1, Sheet2] a name given for Sheet2 gets scope 1.
            scope = ref.getSheetName() == null ? -1 : java.util.Arrays.asList(book.getSheetNames()).indexOf(ref.getSheetName());
            if (ref.getSheetName() != null && scope < 0) {
                return null;
            }
            name = SheetRef.trimTrailingUnderscores(ref.getCellRef());
        } catch (Exception e) {
            return null;
        }
        NameService names = NameService.forContext(book);
        // An empty name after trimming underscores, or a refusal by addName such as an existing
        // name, yields null and records nothing.
        if (name.isEmpty() || !names.addName(name, scope, refersTo, "")) {
            return null;
        }
        // Takes the last entry as the one addName just appended; undo and redo remove and
        // re-append this same object, so after redo it sits at the end of the list again.
        NameEntry added = names.getEntries().lastElement();
        return new BaseEdit() {
            @Override
            public boolean undo() {
                // Short-circuit: the entry list is touched only when the base edit permits the
                // undo.
                return super.undo() && names.getEntries().remove(added);
            }

            @Override
            public boolean redo() {
                return super.redo() && names.getEntries().add(added);
            }
        };
    }

    /**
     * Enters array formula text (leading = optional) in the current sheet's selection: each cell shows the matching element of the result.
     * Warns w10331 if the formula is wrong. CellRangeHelper records the change in the window's undo record, so always returns null.
     */
    static BaseEdit arrayFormula(Workbook2 book, String text) {
        AuthorInfo sheet = book.getActiveSheet();
        // Only the first selection is used, so a multi-area selection fills just one rectangle.
        CellRange r = (CellRange) sheet.getSelections().get(0);
        // Adds the leading = only when missing: " SUM(A1:B2) " becomes "=SUM(A1:B2)", while
        // "=A1*2" stays as it is.
        String formula = text.trim().startsWith("=") ? text.trim() : "=" + text.trim();
        try {
            // Parsing only validates here; the result is discarded and the text itself is stored
            // below.
            app.spreadsheet.engine.calc.Formula.parse(formula, sheet);
        } catch (IllegalArgumentException e) {
            emo.system.MessageBox.show("w10331");
            return null;
        }
        emo.ss1.formula.ArrayCell cell = new emo.ss1.formula.ArrayCell(2);
        cell.setExpression(formula);
        // The array spans the selection's row and column counts; CellRangeHelper records the undo
        // itself, so the null returned next does not mean failure.
        CellRangeHelper.setArrayFormula(book, new AuthorInfo[] {sheet}, new CellRange[] {r}, cell, r.getRowCount(), r.getColumnCount(), formula, null);
        return null;
    }

    /** The sheet's merged cells (extension 2), created if missing. */
    public static MergeRegions merges(AuthorInfo sheet) {
        MergeRegions m = (MergeRegions) sheet.getExtension(2);
        // A fresh MergeRegions is built when extension 2 is absent, whereas shiftCells reads
        // extension 2 directly and treats absence as no merges.
        return m != null ? m : new MergeRegions(sheet);
    }

    /**
     * Merges range r: MERGE into one centred cell (confirming first that only the top left value stays when there are several), MERGE_ACROSS row by row,
     * UNMERGE removes merges crossing r. Returns null if cancelled at the confirmation or the range cannot be merged.
     */
    static BaseEdit merge(AuthorInfo sheet, int code, CellRange r) {
        MergeRegions m = merges(sheet);
        CellRange[] ranges = {r};
        UndoList undo = new UndoList();
        if (code == MERGE) {
            // A non-null check result, such as a cancelled confirmation, stops before anything is
            // recorded.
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
        // Ending the list groups whichever merge calls ran into one undo step.
        undo.end();
        return undo;
    }

    /** How the sheet looked before inserting or deleting cells (kept before shiftCells, made into the undo record after). */
    private static ShiftEdit pending;

    /**
     * Around inserting or deleting cells (types as Workbook2.insertCells, deleteCells: even inserts, odd deletes): before, asks merged cells
     * whether to go ahead (false stops it) and keeps the sheet; after, moves format and formula items (RangeMover), adjusts merges, records a revision if tracking,
     * and records the whole operation in the window's undo record.
     */
    public static boolean shiftCells(AuthorInfo sheet, CellRange r, int type, boolean before) {
        MergeRegions m = (MergeRegions) sheet.getExtension(2);
        emo.ss1.SheetExtension arrays = sheet.getExtension(8);
        CellRange[] ranges = {r};
        emo.ss1.SheetOperation op = new emo.ss1.SheetOperation(type, new AuthorInfo[] {sheet}, ranges, null, null, before);
        if (before) {
            // Either the merge regions or the array formula ranges can veto; && binds tighter than
            // ||, so each null test guards only its own extension.
            if (m != null && m.checkOperation(op, true) != null || arrays != null && arrays.checkOperation(op, true) != null) {
                return false;
            }
            // The snapshot is taken before the merge step below changes anything and is kept in a
            // static field, so each before call must be followed by its after call before another
            // shift starts.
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
        // The second phase starts here and relies on pending having been set by a successful
        // before call.
        sheet.shiftFormats(r, type);
        // The formula entries follow: 2, 3 whole rows, 4, 5 whole columns, 6, 7 cells down or up, 8, 9 right or left
        RangeMover mover = new RangeMover(sheet.getBook(), new AuthorInfo[] {sheet},
            new emo.doors.CellBounds[] {new emo.doors.CellBounds(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol())});
        // Even types insert and odd types delete; type 7 (cells up), for example, is a delete.
        boolean insert = type % 2 == 0;
        // Types up to 5 build a columns task, with the flag true for 2 and 3; higher types build a
        // rows task, with the flag true for 6 and 7, so type 8 gives createRowsTask(true, false).
        emo.doors.undo.UndoEntry moved = type <= 5 ? mover.createColumnsTask(insert, type <= 3) : mover.createRowsTask(insert, type <= 7);
        // The same op, built with this call's before flag, is applied again to merges and then to
        // array ranges once the cells have moved.
        if (m != null) {
            m.applyOperation(op, null);
        }
        if (arrays != null) {
            arrays.applyOperation(op, null);
        }
        Workbook2 book = sheet.getBook();
        UndoableAction undo = new UndoableAction();
        // Inside the action come the pre-shift snapshot, then the formula move, then any revision
        // block, so undo replays them in reverse.
        undo.addEdit(pending.finish());
        undo.addEdit(moved);
        // The undo name is chosen by the same even/odd rule as insert.
        String name = type % 2 == 0 ? "插入单元格" : "删除单元格";
        // Moves made while a revision is being undone set restoring and are not recorded as new
        // revisions.
        if (book.isTrackingChanges() && !ReviewController.restoring) {
            track(book, name, sheet.getSheetIndex(), -1, r, r);
            undo.addEdit(type % 2 == 0 ? new CountedRowBlockAction(book, 1) : new FixedRowBlockAction(book, 1));
        }
        undo.end();
        // Without a window the action is built but registered nowhere.
        if (book.getWindow() != null) {
            book.getWindow().addEdit(undo, name);
        }
        return true;
    }

    /**
     * Records a revision: action action, from range from of sheet source to range to of sheet target (-1 for the same);
     * hands it to the revision controller when it is to be shown.
     */
    public static app.model.data.RevisionRecord track(Workbook2 book, String action, int source, int target, CellRange from, CellRange to) {
        int key = 1;
        // The new key is one above the largest key in item table 20, at least 1: keys {1, 4} give
        // 5, an empty table gives 1.
        for (Integer k : book.itemTable(20).keySet()) {
            key = Math.max(key, k + 1);
        }
        app.model.data.RevisionRecord record = new app.model.data.RevisionRecord(key, action, source, target,
            new emo.doors.CellBounds(from.getStartRow(), from.getStartCol(), from.getEndRow(), from.getEndCol()),
            new emo.doors.CellBounds(to.getStartRow(), to.getStartCol(), to.getEndRow(), to.getEndCol()));
        // The record is stored before display is decided, so it stays in the book even when not
        // shown.
        book.putItem(0, 20, key, record);
        // Only the book's tracking and highlight settings decide this; addRecord on controller 19
        // ignores a record already shown.
        if (ReviewController.isDisplayed(record, book)) {
            ((ReviewController) book.getController(19)).addRecord(record);
        }
        return record;
    }
}
