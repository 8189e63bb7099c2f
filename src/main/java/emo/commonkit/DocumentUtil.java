/*
 * Maps each document to a single DocumentPart built from its id. The map holds documents weakly,
 * so an entry goes once its document is unreachable, and all access is synchronized.
 */
package emo.commonkit;

import emo.doors.Document2;
import emo.doors.DocumentPart;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds parts of a document.
 */
public class DocumentUtil {
    private static final Map<Document2, DocumentPart> PARTS = new WeakHashMap<Document2, DocumentPart>();

    /**
     * Returns the main text part of doc (one per document, made on first use); null when doc is null.
     */
    public static synchronized DocumentPart findPart(Document2 doc) {
        return doc == null ? null : PARTS.computeIfAbsent(doc, d -> new DocumentPart(d.getId()));
    }
}
