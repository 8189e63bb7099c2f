/*
 * Default methods give Workbook2 its edit-time behaviour; most cast this to Workbook2, so any
 * other implementer fails with ClassCastException. State lives in the attribute store addressed by
 * (type, group, id): (3,0,0) holds the auto-recalculation switch, (4,0,0) the command handler list
 * and (7,0,table) one item table per number. Merge notices recalculate and refresh after the edit,
 * and filterRanges uses findRange to trim ranges against list regions.
 */
package app.model.workbook;

import app.core.model.Workbook2;

import emo.doors.CellRange;
import emo.doors.undo.UndoableAction;

/**
 * The book as seen by edits such as merging cells (implemented by Workbook2): format table, auto recalculation, services.
 */
public interface Book {
    Object getAttribute(int type, int group, int id);

    void setAttribute(int type, int group, int id, Object value);

    /** The book's format table. */
    default VectorEnhancer getFormatTable() {
        // Wraps getStyles in a new VectorEnhancer on each call.
        return new VectorEnhancer(((Workbook2) this).getStyles());
    }

    /** Number standing for this book when formats move between documents: its index among the open books. */
    default int getDocumentHandle() {
        return ((Workbook2) this).getBookIndex();
    }

    /** Whether prompts are suppressed (during batch edits); books here are never batch edited, so always shown. */
    default boolean isSilent() {
        return false;
    }

    /** Whether to recalculate automatically (property (3,0,0), yes by default). */
    default boolean isAutoCalc() {
        // Only a stored Boolean.FALSE turns it off; null or any other value counts as on.
        return !Boolean.FALSE.equals(getAttribute(3, 0, 0));
    }

    default void setAutoCalc(boolean on) {
        setAttribute(3, 0, 0, on);
        // Turning it on recalculates at once so results catch up; turning it off recalculates
        // nothing.
        if (on) {
            app.spreadsheet.engine.calc.Formula.recalculate((Workbook2) this);
        }
    }

    /** Whether a view is showing this book. */
    default boolean hasListeners() {
        return ((Workbook2) this).getWindow() != null;
    }

    /**
     * Notice before and after merging cells (type 41): ranges on sheets are merged, keeping the content at cell; recalculates and repaints after.
     */
    default void notifyMerge(Sheet[] sheets, CellRange[] ranges, int[] cell, int type, boolean before, UndoableAction undo) {
        // The before call does nothing; after the edit, recalculation runs only with auto calc on,
        // and refresh always follows.
        if (!before) {
            if (isAutoCalc()) {
                app.spreadsheet.engine.calc.Formula.recalculate((Workbook2) this);
            }
            ((Workbook2) this).refresh();
        }
    }

    /** Service with number id (10 for overlay info of table regions); this book has no such services. */
    default Object getService(int id) {
        return null;
    }

    emo.doors.Document2 getDocument();

    /** Whether a file is being read (merged ranges not adjusted while reading); books here are made in memory, never read. */
    default boolean isLoading() {
        return false;
    }

    /** Whether objects in the range (tables, pivot tables) allow operation type: null if so, else a message number. Sheets here have no such objects. */
    default Object checkObjects(Sheet[] sheets, CellRange[] ranges, int type, boolean show) {
        return null;
    }

    /** Notice before and after merge across (type 41), as notifyMerge. */
    default void notifyFill(Sheet[] sheets, CellRange[] ranges, int type, boolean before, UndoableAction undo) {
        // Forwards with a null cell, so it acts exactly as notifyMerge.
        notifyMerge(sheets, ranges, null, type, before, undo);
    }

    /** Registers a handler of book commands (in property (4,0,0), sorted by priority). */
    @SuppressWarnings("unchecked")
    default void addCommandHandler(emo.ss1.SheetCommandHandler handler) {
        java.util.List<emo.ss1.SheetCommandHandler> list = (java.util.List<emo.ss1.SheetCommandHandler>) getAttribute(4, 0, 0);
        // Creates the list on first use; it is written back below so a new list gets stored.
        list = list == null ? new java.util.ArrayList<emo.ss1.SheetCommandHandler>() : list;
        list.add(handler);
        // Ascending by getPriority, lowest first; List.sort is stable, so equal priorities keep
        // the order added.
        list.sort(java.util.Comparator.comparingInt(emo.ss1.SheetCommandHandler::getPriority));
        setAttribute(4, 0, 0, list);
    }

    /** Handlers of book commands, by priority. */
    @SuppressWarnings("unchecked")
    default java.util.List<emo.ss1.SheetCommandHandler> getCommandHandlers() {
        Object list = getAttribute(4, 0, 0);
        // Returns the stored list itself, or an unmodifiable empty list when none is stored.
        return list == null ? java.util.Collections.<emo.ss1.SheetCommandHandler>emptyList() : (java.util.List<emo.ss1.SheetCommandHandler>) list;
    }

    /** Hands command to each handler in turn, recording changes in undo. */
    default void runCommand(emo.ss1.SheetCommand command, UndoableAction undo) {
        // Runs in priority order; an exception from one handler stops the rest.
        for (emo.ss1.SheetCommandHandler h : getCommandHandlers()) {
            h.onCommand(command, undo);
        }
    }

    /** The program holding the book (its getConfig gives the program settings). */
    default emo.system.AppContext2 getFrame() {
        return ((Workbook2) this).getApp();
    }

    /** Region of type type (100 list region) on the sheet that intersects range, null if none. */
    default CellRange findRange(app.core.model.AuthorInfo sheet, CellRange range, int type, boolean exact) {
        Object region = sheet.getProperty(type);
        // Returns the passed range itself, not the region's bounds, when the sheet property of
        // that type is a CellRegion overlapping it.
        return region instanceof app.sheet.region.CellRegion && ((app.sheet.region.CellRegion) region).overlaps(
            range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()) ? range : null;
    }

    /**
     * Removes the cells covered by regions of type type (100 list region) from the ranges: each range keeps only the uncovered part joined
     * to its end (last row or last column); null if all are covered.
     */
    default CellRange[] filterRanges(app.core.model.AuthorInfo sheet, CellRange[] ranges, Object data, int type) {
        boolean cut = false;
        CellRange[] out = new CellRange[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            CellRange r = ranges[i];
            // One-row ranges, a single cell included, are scanned by column along the start row;
            // all others by row down the start column only.
            boolean row = r.getRowCount() == 1;
            int end = row ? r.getEndCol() : r.getEndRow(), start = end;
            // Walks back from the end until a covered cell is found or the start is passed,
            // leaving start on the covered cell or one before the range.
            while (start >= (row ? r.getStartCol() : r.getStartRow())
                && findRange(sheet, row ? new CellRange(r.getStartRow(), start, r.getStartRow(), start) : new CellRange(start, r.getStartCol(), start, r.getStartCol()), type, false) == null) {
                start--;
            }
            // E.g. rows 2..10 in column 3 with row 6 covered: the walk stops at 6 and rows 7..10
            // are kept; with nothing covered start ends at 1 and the whole range is kept.
            cut |= start >= (row ? r.getStartCol() : r.getStartRow());
            out[i] = row ? new CellRange(r.getStartRow(), start + 1, r.getEndRow(), end) : new CellRange(start + 1, r.getStartCol(), end, r.getEndCol());
        }
        // Null means no range met a covered cell; otherwise every range comes back, trimmed or
        // whole.
        return cut ? out : null;
    }

    /** The book's data model id (0 is the book itself, whose item tables go by number: 20 revision records). */
    default Book getModel(int id) {
        return this;
    }

    /** Item table table (property (7,0,table)), keyed by item number, in the order added. */
    @SuppressWarnings("unchecked")
    default java.util.LinkedHashMap<Integer, Object> itemTable(int table) {
        Object items = getAttribute(7, 0, table);
        // Created and stored on first access, so even reading a table adds it to the attributes.
        if (items == null) {
            items = new java.util.LinkedHashMap<Integer, Object>();
            setAttribute(7, 0, table, items);
        }
        // Returns the live map; putting an existing key again keeps its first position in the
        // order.
        return (java.util.LinkedHashMap<Integer, Object>) items;
    }

    /** Number of items in item table table. */
    default int getCount(int table) {
        return itemTable(table).size();
    }

    /** Puts item item with number key in item table table (null removes it). */
    default void setItem(int table, int key, Object item) {
        if (item == null) {
            // Removing also drops the key's place, so a later put adds it at the end.
            itemTable(table).remove(key);
        } else {
            itemTable(table).put(key, item);
        }
    }

    /** Item index (in the order added) of item table table of model model. */
    default Object getItem(int model, int table, int index) {
        // Copies all values into a new list on each call; index is a position, not an item key,
        // and out of range throws IndexOutOfBoundsException.
        return new java.util.ArrayList<Object>(getModel(model).itemTable(table).values()).get(index);
    }

    default void putItem(int model, int table, int key, Object item) {
        getModel(model).setItem(table, key, item);
    }
}
