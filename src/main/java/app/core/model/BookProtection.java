package app.core.model;

import emo.doors.Document2;

import java.util.Arrays;

/**
 * Security settings of a book: password hash, checking and saving the share protection password.
 */
public class BookProtection {
    private final Workbook2 book;

    BookProtection(Workbook2 book) {
        this.book = book;
    }

    /**
     * Hash of a password: the first 32 bits of its SHA-256 hash; 0 for an empty password.
     */
    public static int hashPassword(String password) {
        return password == null || password.isEmpty() ? 0
            : (int) Long.parseLong(emo.system.ProtectionManager.hashPassword(password).substring(0, 8), 16);
    }

    /**
     * Whether the share protection password password matches the saved hash hash.
     */
    public boolean checkSharePassword(String password, int hash) {
        return hashPassword(password) == hash;
    }

    /**
     * Records the book's protection and share settings (properties (0,1,11) and (0,1,15)) in the document info.
     */
    public void saveSettings(Document2 doc) throws java.io.IOException {
        for (int key : new int[] {11, 15}) {
            Object value = book.getAttribute(0, 1, key);
            String name = "protection." + key;
            if (value == null) {
                doc.getInfo().getProperties().remove(name);
            } else {
                doc.getInfo().getProperties().setProperty(name, Arrays.toString((int[]) value));
            }
        }
    }
}
