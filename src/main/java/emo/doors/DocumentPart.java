/*
 * Wraps a part number that never changes, used as the key for a document part's flags and
 * passwords.
 */
package emo.doors;

/**
 * A part of a document: security flags and passwords are kept on the document by part number (see emo.system.ProtectionManager).
 * This program's documents have only the main text part (emo.commonkit.DocumentUtil.findPart).
 */
public class DocumentPart {
    /**
     * Set once in the constructor and never reassigned, so the number stays fixed.
     */
    private final int id;

    public DocumentPart(int id) {
        this.id = id;
    }

    /** Part number: the order its document was opened in the program when it was first used; fixed after that. */
    public int getId() {
        return id;
    }
}
