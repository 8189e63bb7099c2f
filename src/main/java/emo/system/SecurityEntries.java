/*
 * Resolves a document, defaulting to the active one, and reads its security state in two ways.
 * findEntry asks the settings for the content password, and hasEntry tests a document property.
 * Both share the same null handling through document().
 */
package emo.system;

import emo.doors.Document2;

/**
 * Security control of a document (content master password etc. set in the "安全控制" dialog): before using a password to
 * protect a sheet, checks whether security control is set.
 */
public class SecurityEntries {
    /** Security entry of doc (null for the current document): the content master password; null when not set. */
    public String findEntry(AppContext2 app, Document2 doc) {
        Document2 d = document(app, doc);
        return d == null ? null : app.getSettings().getContentPassword(app, d);
    }

    /**
     * Whether doc (null for the current document) had security settings confirmed in the "安全控制" dialog (even without
     * password).
     */
    public boolean hasEntry(AppContext2 app, Document2 doc) {
        Document2 d = document(app, doc);
        // Only whether the property exists is tested, not its value, so even an empty value counts
        // as confirmed.
        return d != null && d.getInfo().getProperties().getProperty("securityChanged") != null;
    }

    private static Document2 document(AppContext2 app, Document2 doc) {
        // The active document can itself be null, so both callers check the result before using
        // it.
        return doc != null ? doc : app.getMainControl().getActiveDocument();
    }
}
