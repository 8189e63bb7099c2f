/*
 * Keeps each sheet's scenarios as one Vector in sheet property 32. The list is created on first
 * access and the same object is returned afterwards. Changes callers make to it are changes to the
 * sheet's data.
 */
package app.sheet.dialog.scheme;

import app.core.model.AuthorInfo;
import app.sheet.edit.scheme.SchemeRecord;
import app.solver.dialog.SolverModel;

import java.util.Vector;

/**
 * Scenarios on a sheet (kept in sheet property 32).
 */
public final class SchemeUtil {
    static final int PROPERTY = 32;

    private SchemeUtil() {
    }

    /** All scenarios on the sheet. */
    @SuppressWarnings("unchecked")
    static Vector<SchemeRecord> schemes(AuthorInfo sheet) {
        Vector<SchemeRecord> list = (Vector<SchemeRecord>) sheet.getProperty(PROPERTY);
        // A sheet without scenarios gets an empty list stored, so later calls share that object.
        if (list == null) {
            list = new Vector<SchemeRecord>();
            sheet.setProperty(PROPERTY, list);
        }
        return list;
    }

    /**
     * Scenarios on the model's sheet belonging to changing cells range rangeIndex (all of them if all).
     */
    public static Vector<SchemeRecord> findSchemes(SolverModel model, int rangeIndex, boolean all) {
        Vector<SchemeRecord> found = new Vector<SchemeRecord>();
        for (SchemeRecord s : schemes(model.getSheet())) {
            // With all set, rangeIndex is ignored. The result is a new Vector, so changing it
            // leaves the sheet's list alone.
            if (all || s.getRangeIndex() == rangeIndex) {
                found.add(s);
            }
        }
        return found;
    }

    /** Key of a scenario's sheet: [book]sheet. */
    public static String toKey(AuthorInfo sheet) {
        // For book Book1 and sheet Sheet1 the key is [Book1]Sheet1.
        return "[" + sheet.getBookName() + "]" + sheet.getName();
    }
}
