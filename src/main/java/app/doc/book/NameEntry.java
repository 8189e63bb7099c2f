/*
 * Holds one defined name of a workbook as a mutable record: the name, refers-to formula and
 * comment can change after construction, while the scope index is fixed. Both getId and
 * isProtected read that scope, so a name made with sheet 2 reports id 2 and is protected, and one
 * made with -1 is neither.
 */
package app.doc.book;

/**
 * A name defined in a workbook: name, scope (sheet index, -1 for workbook), refers-to (such as "=Sheet1!$A$1:$A$4") and comment.
 */
public class NameEntry {
    private String name, refersTo, comment;

    private final int sheet;

    public NameEntry(String name, int sheet, String refersTo, String comment) {
        this.name = name;
        this.sheet = sheet;
        this.refersTo = refersTo;
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Scope of the name: the sheet index, -1 for workbook-scoped names.
     */
    public int getId() {
        return sheet;
    }

    /**
     * Whether the name is sheet-scoped (protected by that sheet's protection).
     */
    public boolean isProtected() {
        // Any scope from 0 up counts, so a name scoped to sheet index 0 is protected too; only
        // negative scopes are not.
        return sheet >= 0;
    }

    public String getRefersTo() {
        return refersTo;
    }

    public void setRefersTo(String refersTo) {
        this.refersTo = refersTo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
