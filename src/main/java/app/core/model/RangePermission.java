/*
 * Describes a range that may be edited on a protected sheet. setReference parses the reference
 * text into a CellRange that contains tests against, and passwords are kept only as hashes from
 * BookProtection.hashPassword. unlock sets a flag that nothing shown clears.
 */
package app.core.model;

import emo.doors.CellAddress;
import emo.doors.CellRange;
import emo.doors.formula.ReferenceParser;

/**
 * Range of a protected sheet that may be edited: title, referenced range, password (hash) and permissions.
 */
public class RangePermission {
    private String title;

    /**
     * Hash from BookProtection.hashPassword; the password text itself is not kept.
     */
    private int passwordHash;

    private String reference;

    private CellRange range;

    private int permission;

    /**
     * Set by unlock and never reset in the shown code.
     */
    private boolean unlocked;

    /**
     * Sets the title and password ("" for no password).
     */
    public void setTitle(String title, String password) {
        this.title = title;
        setPassword(password);
    }

    public String getTitle() {
        return title;
    }

    public void setPassword(String password) {
        // A null password hashes to 0.
        passwordHash = BookProtection.hashPassword(password);
    }

    /**
     * Whether the password is password.
     */
    public boolean checkPassword(String password) {
        return passwordHash == BookProtection.hashPassword(password);
    }

    /**
     * Sets the reference, e.g. "=$A$1:$B$4", "=$1:$1048576" or "=R1:R1048576" in R1C1 style.
     */
    public void setReference(Workbook2 book, String reference) {
        this.reference = reference;
        // Without a book the reference is read in A1 style; the book's isR1C1 chooses the style
        // otherwise.
        CellAddress a = ReferenceParser.parse(reference, book != null && book.isR1C1());
        // A reference that does not parse leaves the range null, so contains is then always false.
        this.range = a == null ? null : a.toRange();
    }

    public String getReference() {
        return reference;
    }

    public CellRange getRange() {
        return range;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    /**
     * Whether the range holds cell (row, col).
     */
    public boolean contains(int row, int col) {
        // Cells are never contained while the range is null.
        return range != null && range.contains(row, col);
    }

    /**
     * The range becomes editable after the password is entered.
     */
    public void unlock() {
        unlocked = true;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
