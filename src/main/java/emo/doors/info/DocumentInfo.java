/*
 * Reads summary values from a document's info properties, falling back to the current user, the
 * file system or 0; stored times are parsed as decimal milliseconds.
 */
package emo.doors.info;

import emo.doors.Document2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * Document summary: author, creation time, last print time. From document info properties author, created, printed
 * (times in milliseconds); when not recorded, the author is the current user, creation time the file's, and 0 for unsaved or never printed documents.
 */
public final class DocumentInfo {
    private DocumentInfo() {
    }

    public static String getAuthor(Document2 doc) {
        // The user.name system property is the default when no author is stored.
        return doc.getInfo().getProperties().getProperty("author", System.getProperty("user.name"));
    }

    public static long getCreateTime(Document2 doc) {
        String created = doc.getInfo().getProperties().getProperty("created");
        if (created != null) {
            // A stored value takes precedence over the file's attributes.
            return Long.parseLong(created);
        }
        try {
            // A new document has no file, so 0 is returned without reading the disk.
            return doc.isNew() ? 0 : Files.readAttributes(new File(doc.getFilePath()).toPath(), BasicFileAttributes.class)
                .creationTime().toMillis();
        } catch (java.io.IOException e) {
            // A file that cannot be read also gives 0 rather than an error.
            return 0;
        }
    }

    public static long getLastPrintTime(Document2 doc) {
        // The "0" default means a document never printed reports 0.
        return Long.parseLong(doc.getInfo().getProperties().getProperty("printed", "0"));
    }
}
