/*
 * Helpers for objects in a sheet's solid object map, keyed by a packed row and column. Lookups by
 * index follow the map's iteration order; createObjectEdit records an object's current key so undo
 * can put it back, and clearObjects removes every object in a range except at the top left, adding
 * such an edit for each one when an undo action is given.
 */
package app.sheet.edit;

import app.model.workbook.Book;
import app.model.workbook.Sheet;

import emo.doors.undo.UndoEdit;
import emo.doors.undo.UndoableAction;
import emo.interfaces.graphics.ISolidObject;
import emo.ss1.SheetModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Objects anchored to cells when merging: finding, removing, and the undo edit recording their position.
 */
final class MergeUtil {
    private MergeUtil() {
    }

    private static Map<Long, ISolidObject> objects(Sheet sheet) {
        return ((SheetModel) sheet).getSolidObjects();
    }

    private static long key(int row, int col) {
        // Row fills the high 32 bits and column the low 32; masking the column keeps a negative
        // int from sign-extending over the row bits. Row 3, column 5 gives 12884901893.
        return ((long) row << 32) | (col & 0xffffffffL);
    }

    /** Index of the object anchored to cell (row, col), -1 if none. */
    static int findObjectIndex(Sheet sheet, int row, int col) {
        // The index is a position in keySet iteration order, which getObject reads back through
        // values(); the two match only while the map is unchanged between the calls.
        return new ArrayList<Long>(objects(sheet).keySet()).indexOf(key(row, col));
    }

    static ISolidObject getObject(Book book, Sheet sheet, int index) {
        List<ISolidObject> all = new ArrayList<ISolidObject>(objects(sheet).values());
        return index >= 0 && index < all.size() ? all.get(index) : null;
    }

    static boolean hasObjectAt(Sheet sheet, int row, int col) {
        return objects(sheet).containsKey(key(row, col));
    }

    /** Records the cell object is anchored to now: undo anchors it back, redo anchors it to the cell before the undo. */
    static UndoEdit createObjectEdit(Sheet sheet, ISolidObject object) {
        Map<Long, ISolidObject> all = objects(sheet);
        Long before = null;
        // Keeps the last key in iteration order that holds this object; at stays null when the
        // object is anchored nowhere.
        for (Map.Entry<Long, ISolidObject> e : all.entrySet()) {
            before = e.getValue() == object ? e.getKey() : before;
        }
        Long at = before;
        return new UndoEdit() {
            private Long after;

            private void move(Long from, Long to) {
                // Removes the object under every key before re-adding it, so it never sits at two
                // cells; a null target leaves it out of the map.
                all.values().remove(object);
                if (to != null) {
                    all.put(to, object);
                }
            }

            @Override
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                // The current key is found at undo time instead of being captured earlier, so redo
                // returns the object to where it was just before that undo.
                for (Map.Entry<Long, ISolidObject> e : all.entrySet()) {
                    after = e.getValue() == object ? e.getKey() : after;
                }
                move(after, at);
                return true;
            }

            @Override
            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                move(at, after);
                return true;
            }
        };
    }

    /** Removes objects anchored to the range's cells other than the top left one. */
    static void clearObjects(Sheet sheet, int row1, int col1, int row2, int col2, UndoableAction undo) {
        Map<Long, ISolidObject> all = objects(sheet);
        // Iterates a copy of the keys because entries are removed inside the loop.
        for (Long k : new ArrayList<Long>(all.keySet())) {
            int r = (int) (k >> 32), c = (int) (long) k;
            if (r >= row1 && r <= row2 && c >= col1 && c <= col2 && (r != row1 || c != col1)) {
                // The edit is built before the removal so it still finds the object's key.
                if (undo != null) {
                    undo.addEdit(createObjectEdit(sheet, all.get(k)));
                }
                all.remove(k);
            }
        }
    }
}
