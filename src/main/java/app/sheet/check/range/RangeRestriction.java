/*
 * Decides whether a rectangle of cells is locked for editing. An unprotected sheet never
 * restricts. A protected sheet restricts unless its protection settings, read from property 0,
 * hold a permission for that rectangle.
 */
package app.sheet.check.range;

import app.core.model.AuthorInfo;
import app.core.model.RangePermission;
import app.sheet.security.SheetProtection;
import emo.doors.CellRange;

/**
 * Editing restrictions on protected sheets.
 */
public final class RangeRestriction {
    private RangeRestriction() {
    }

    /**
     * Whether the range cannot be edited: the sheet is protected and the range is not among the ranges users may edit.
     */
    public static boolean isRestricted(AuthorInfo sheet, int r1, int c1, int r2, int c2) {
        if (!sheet.isProtected()) {
            return false;
        }
        RangePermission allowed = ((SheetProtection) sheet.getProperty(0)).findRange(new CellRange(r1, c1, r2, c2));
        return allowed == null;
    }
}
