/*
 * Holds one sheet's protection state and registers itself with the sheet as property 0 whenever
 * protection is switched on or editable ranges are set. Allowed actions are a bit mask built from
 * OPTION_FLAGS, the password is kept only as a hash from BookProtection, and editable ranges are
 * searched by their top-left cell. commit and apply only mark the sheet, so callers call one of
 * them after changing the state.
 */
package app.sheet.security;

import app.core.model.AuthorInfo;
import app.core.model.BookProtection;
import app.core.model.RangePermission;

import emo.doors.CellRange;

/**
 * Protection of a sheet: whether protected, actions users may take (bits of OPTION_FLAGS), password and ranges that may be edited.
 * On protecting or setting ranges it becomes sheet property 0; commit (or apply) records that the sheet's protection changed.
 */
public class SheetProtection {
    /** One bit per option of ProtectOptions.LABELS. */
    public static final int[] OPTION_FLAGS = new int[15];

    static {
        for (int i = 0; i < OPTION_FLAGS.length; i++) {
            // Bit i is 1 << i: option 0 is 1, option 3 is 8 and option 14 is 16384.
            OPTION_FLAGS[i] = 1 << i;
        }
    }

    private final AuthorInfo sheet;

    private boolean on;

    /**
     * Until protection is set, only the first two options are allowed: 1 | 2 = 3.
     */
    private int flags = OPTION_FLAGS[0] | OPTION_FLAGS[1];

    private int passwordHash;

    private RangePermission[] ranges;

    public SheetProtection(AuthorInfo sheet) {
        this.sheet = sheet;
    }

    public boolean isProtected() {
        return on;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Protects the sheet with password password, allowing the actions checked in options; false if already protected.
     */
    public boolean protectWithOptions(String password, boolean[] options) {
        int bits = 0;
        // Options past the fifteenth are ignored; {true, false, true} gives 1 | 4 = 5.
        for (int i = 0; i < options.length && i < OPTION_FLAGS.length; i++) {
            bits |= options[i] ? OPTION_FLAGS[i] : 0;
        }
        return protectWithFlags(password, bits);
    }

    /**
     * Protects the sheet with password password, allowing the actions bits; false if already protected.
     */
    public boolean protectWithFlags(String password, int bits) {
        if (on) {
            return false;
        }
        on = true;
        flags = bits;
        // Only the hash is kept, so unprotect compares the hash of what is typed.
        passwordHash = BookProtection.hashPassword(password);
        sheet.setProperty(0, this);
        return true;
    }

    public boolean protect(String password, int bits) {
        return protectWithFlags(password, bits);
    }

    /**
     * Unprotects with password password; false if the password is wrong (true when not protected).
     */
    public boolean unprotect(String password) {
        // When the sheet is not protected, any password succeeds. Flags, hash and ranges are left
        // as they were.
        if (on && BookProtection.hashPassword(password) != passwordHash) {
            return false;
        }
        on = false;
        return true;
    }

    /**
     * Records that the sheet's protection changed (state bit 24).
     */
    public void commit() {
        sheet.addFlags(16777216L);
    }

    public void apply() {
        commit();
    }

    public RangePermission[] getRanges() {
        return ranges;
    }

    public void setRanges(RangePermission[] ranges) {
        this.ranges = ranges;
        sheet.setProperty(0, this);
    }

    /**
     * Editable range holding the top left of cell range cell, null if none.
     */
    public RangePermission findRange(CellRange cell) {
        // The first range in array order that holds the cell wins, and null slots are skipped.
        for (int i = 0; ranges != null && i < ranges.length; i++) {
            if (ranges[i] != null && ranges[i].contains(cell.getStartRow(), cell.getStartCol())) {
                return ranges[i];
            }
        }
        return null;
    }

    /**
     * Whether password is the password of the editable range holding cell.
     */
    public boolean checkRangePassword(CellRange cell, String password) {
        RangePermission range = findRange(cell);
        // No editable range at the cell counts as a wrong password.
        return range != null && range.checkPassword(password);
    }

    /**
     * Unlocks the editable range holding cell.
     */
    public void unlockRange(CellRange cell) {
        RangePermission range = findRange(cell);
        if (range != null) {
            range.unlock();
        }
    }
}
